package com.ixlerel.dev15211.app138894;

import android.app.Application;

/**
 * Stand-in for the push-message service's Application base class, which this build does not have:
 * it receives no messages and adds nothing to Application.
 */
public class AirBopApplication extends Application {
}
