/*
 * Checks that the test host creates the application class named in the manifest and that its
 * static accessors return that instance. Also checks that AudioItem's Parcelable creator
 * round-trips through an empty parcel.
 */
package com.ixlerel.dev15211.app138894;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostCreatesTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndromoApplication);
        assertSame(RuntimeEnvironment.getApplication(), AndromoApplication.getAppContext());
        assertEquals("Photo Galleries", AndromoApplication.getAppResources().getString(R.string.app_name));
    }

    @Test
    public void audioItemRoundTripsThroughItsCreator() {
        // Reading from an empty parcel and writing back adds nothing, so the size stays 0. A
        // second read from position 0 consumes no bytes.
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(0, parcel.dataPosition());
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
