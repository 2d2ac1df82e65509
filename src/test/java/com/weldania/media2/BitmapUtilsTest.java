/*
 * Checks that BitmapUtils.decodeScaledBitmap shrinks a 400 by 300 PNG into a 61 by 45 thumbnail
 * for an 81.6 by 61.2 box.
 */
package com.weldania.media2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fit that a photo's upload thumbnail rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void landscapePhotoFitsAPortraitBoxByItsWidth() throws Exception {
        File photo = folder.newFile("landscape.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);

        // The width limits the fit: 61.2 over 400 is 0.153, which scales 300 to 45.9, and the
        // expected 45 matches truncation rather than rounding.
        Bitmap thumbnail = BitmapUtils.decodeScaledBitmap(photo.getPath(), 81.6F, 61.2F, "", false);

        assertEquals(61, thumbnail.getWidth());
        assertEquals(45, thumbnail.getHeight());
    }
}
