/*
 * Static helpers shared by the adapters. One resolves a content Uri to a file path through a
 * MediaStore query. The rest build Universal Image Loader display options. Most take a list
 * position and use it modulo 4 or 10 to pick placeholder colors or drawables, so neighboring items
 * show different colors while loading, on an empty URI or on failure.
 */
package com.braterex.sajiao.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.braterex.sajiao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Holds no state; every method is static and each options call builds a new object.
 */
public class AppUtils {

    /**
     * Looks up the MediaStore DATA column for a content Uri and returns the value from the first
     * row only, or null when there is no row or no such column.
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri,
                                                   ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.Video.Media.DATA};

        // The finally block closes the cursor on every exit, including the early return when the
        // query gives no rows.
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return filePath;
    }

    /**
     * Shared base: memory and disk caching, RGB_565 bitmaps at 2 bytes per pixel instead of 4,
     * downsampling by an integer factor, and clearing the view before each load. It also sets a
     * 300 ms fade used only for images fetched from the network, so disk and memory hits appear
     * without fading. The colorPrimary loading image is a default that the position branch
     * replaces.
     */
    public static DisplayImageOptions getOptions(int position) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.color.colorPrimary)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true);

        // Cycles four background colors: position 6 gives 6 % 4 = 2, so show_bg_three. A negative
        // position gives a negative remainder that matches no branch, leaving colorPrimary for
        // loading and no empty or fail image.
        if (position % 4 == 0) {
            builder.showImageForEmptyUri(R.color.show_bg_one);
            builder.showImageOnFail(R.color.show_bg_one);
            builder.showImageOnLoading(R.color.show_bg_one);
        } else if (position % 4 == 1) {
            builder.showImageForEmptyUri(R.color.show_bg_two);
            builder.showImageOnFail(R.color.show_bg_two);
            builder.showImageOnLoading(R.color.show_bg_two);
        } else if (position % 4 == 2) {
            builder.showImageForEmptyUri(R.color.show_bg_three);
            builder.showImageOnFail(R.color.show_bg_three);
            builder.showImageOnLoading(R.color.show_bg_three);
        } else if (position % 4 == 3) {
            builder.showImageForEmptyUri(R.color.show_bg_four);
            builder.showImageOnFail(R.color.show_bg_four);
            builder.showImageOnLoading(R.color.show_bg_four);
        }
        return builder.build();
    }


    /**
     * Same base as getOptions, but cycles ten show_image colors instead of four.
     */
    public static DisplayImageOptions getImageOptions(int position) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.color.colorPrimary)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true);

        // Position 23 gives 23 % 10 = 3, so show_image_four; position 10 wraps to show_image_one.
        // As in getOptions, a negative position matches none of these branches.
        if (position % 10 == 0) {
            builder.showImageForEmptyUri(R.color.show_image_one);
            builder.showImageOnFail(R.color.show_image_one);
            builder.showImageOnLoading(R.color.show_image_one);
        } else if (position % 10 == 1) {
            builder.showImageForEmptyUri(R.color.show_image_two);
            builder.showImageOnFail(R.color.show_image_two);
            builder.showImageOnLoading(R.color.show_image_two);
        } else if (position % 10 == 2) {
            builder.showImageForEmptyUri(R.color.show_image_three);
            builder.showImageOnFail(R.color.show_image_three);
            builder.showImageOnLoading(R.color.show_image_three);
        } else if (position % 10 == 3) {
            builder.showImageForEmptyUri(R.color.show_image_four);
            builder.showImageOnFail(R.color.show_image_four);
            builder.showImageOnLoading(R.color.show_image_four);
        }else if (position % 10 == 4) {
            builder.showImageForEmptyUri(R.color.show_image_five);
            builder.showImageOnFail(R.color.show_image_five);
            builder.showImageOnLoading(R.color.show_image_five);
        }else if (position % 10 == 5) {
            builder.showImageForEmptyUri(R.color.show_image_six);
            builder.showImageOnFail(R.color.show_image_six);
            builder.showImageOnLoading(R.color.show_image_six);
        }else if (position % 10 == 6) {
            builder.showImageForEmptyUri(R.color.show_image_seven);
            builder.showImageOnFail(R.color.show_image_seven);
            builder.showImageOnLoading(R.color.show_image_seven);
        }else if (position % 10 == 7) {
            builder.showImageForEmptyUri(R.color.show_image_eight);
            builder.showImageOnFail(R.color.show_image_eight);
            builder.showImageOnLoading(R.color.show_image_eight);
        }else if (position % 10 == 8) {
            builder.showImageForEmptyUri(R.color.show_image_nine);
            builder.showImageOnFail(R.color.show_image_nine);
            builder.showImageOnLoading(R.color.show_image_nine);
        }else if (position % 10 == 9) {
            builder.showImageForEmptyUri(R.color.show_image_ten);
            builder.showImageOnFail(R.color.show_image_ten);
            builder.showImageOnLoading(R.color.show_image_ten);
        }else if (position % 10 == 10) {
            builder.showImageForEmptyUri(R.color.show_bg_four);
            builder.showImageOnFail(R.color.show_bg_four);
            builder.showImageOnLoading(R.color.show_bg_four);
        }
        return builder.build();
    }


    /**
     * Draws the bitmap with rounded corners of radius 200 px instead of a fade, and uses drawables
     * rather than colors as placeholders.
     */
    public static DisplayImageOptions getOptionsWithRound(int position) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.colorPrimary)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true);

        // Position 5 gives 5 % 4 = 1, so options_two_circle; remainder 3 uses options_three_four.
        if (position % 4 == 0) {

            builder.showImageForEmptyUri(R.drawable.options_one_circle);
            builder.showImageOnFail(R.drawable.options_one_circle);
            builder.showImageOnLoading(R.drawable.options_one_circle);
        } else if (position % 4 == 1) {
            builder.showImageForEmptyUri(R.drawable.options_two_circle);
            builder.showImageOnFail(R.drawable.options_two_circle);
            builder.showImageOnLoading(R.drawable.options_two_circle);
        } else if (position % 4 == 2) {
            builder.showImageForEmptyUri(R.drawable.options_three_circle);
            builder.showImageOnFail(R.drawable.options_three_circle);
            builder.showImageOnLoading(R.drawable.options_three_circle);
        } else if (position % 4 == 3) {
            builder.showImageForEmptyUri(R.drawable.options_three_four);
            builder.showImageOnFail(R.drawable.options_three_four);
            builder.showImageOnLoading(R.drawable.options_three_four);
        }
        return builder.build();
    }


    /**
     * Builds the same settings as getOptions for any position, including the four-color cycle and
     * the network-only fade.
     */
    public static DisplayImageOptions getOptionsWithAnimation(int position) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.color.colorPrimary)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .resetViewBeforeLoading(true);

        // Position 7 gives 7 % 4 = 3, so show_bg_four.
        if (position % 4 == 0) {
            builder.showImageForEmptyUri(R.color.show_bg_one);
            builder.showImageOnFail(R.color.show_bg_one);
            builder.showImageOnLoading(R.color.show_bg_one);
        } else if (position % 4 == 1) {
            builder.showImageForEmptyUri(R.color.show_bg_two);
            builder.showImageOnFail(R.color.show_bg_two);
            builder.showImageOnLoading(R.color.show_bg_two);
        } else if (position % 4 == 2) {
            builder.showImageForEmptyUri(R.color.show_bg_three);
            builder.showImageOnFail(R.color.show_bg_three);
            builder.showImageOnLoading(R.color.show_bg_three);
        } else if (position % 4 == 3) {
            builder.showImageForEmptyUri(R.color.show_bg_four);
            builder.showImageOnFail(R.color.show_bg_four);
            builder.showImageOnLoading(R.color.show_bg_four);
        }
        return builder.build();
    }

    /**
     * Ad images use a transparent placeholder for loading, empty URI and failure, so nothing shows
     * until the bitmap arrives. No fade or view reset is configured here, and the result does not
     * depend on any position.
     */
    public static DisplayImageOptions getAdsOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        builder.showImageForEmptyUri(android.R.color.transparent);
        builder.showImageOnFail(android.R.color.transparent);
        builder.showImageOnLoading(android.R.color.transparent);

        return builder.build();
    }

    public static void ads(Context context) {

    }
}
