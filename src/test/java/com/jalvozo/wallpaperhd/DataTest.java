package com.jalvozo.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

public class DataTest extends AppTest {

    int previewColor(data activity) {
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.producers)).getDrawable()).getBitmap();
        return preview.getPixel(0, 0);
    }

    int wallpaperColor(int position) {
        String name = context.getResources().getStringArray(R.array.schools)[position];
        int id = context.getResources().getIdentifier(name, setting("honor"), context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id).getPixel(0, 0);
    }

    @Test
    public void launchLoadsSettingsFillsGalleryAndPreviewsFirstWallpaper() throws Exception {
        data activity = launch();

        for (String key : new String[]{"focus", "ishwar", "honor", "arabic", "greensboro", "courtney", "todays", "specifies", "taylor", "parsing", "earnings"}) {
            assertFalse(key, setting(key).isEmpty());
        }
        Gallery gallery = activity.findViewById(R.id.jaganmay);
        assertEquals(context.getResources().getStringArray(R.array.stopped).length, gallery.getAdapter().getCount());
        assertEquals(wallpaperColor(0), previewColor(activity));
    }
}
