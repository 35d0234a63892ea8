package com.elrivo.equaliser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import mp3music.bass.equalizer.R;

/**
 * This class generates bitmaps showing a cover and the description of a song.
 */
public final class ThumbnailRenderer {
    /** Font sizes and padding for the layout. These are in pixels. */
    private static int smallTextSize = -1, largeTextSize, padding, thumbWidth;

    private static Bitmap songIcon, albumIcon, artistIcon;

    /**
     * Creates a placeholder bitmap with given sizes.
     * 
     * @param width Width of the bitmap
     * @param height Height of the bitmap
     * @return New bitmap
     */
    public static Bitmap createPlaceholder(final int width, final int height) {
        // The bitmap is square with the smaller side, so 200x120 gives 120x120.
        final int size = Math.min(width, height);
        // For size 120, half is 60 and eighth is 15, so the oval spans x 15 to 105 and the full
        // height.
        final int half = size / 2, eighth = size / 8;
        final Bitmap bitmap = Bitmap.createBitmap(size, size,
                Bitmap.Config.RGB_565);
        final LinearGradient lg = new LinearGradient(size, 0, 0, size,
                0xff646464, 0xff464646, Shader.TileMode.CLAMP);
        final RectF ov = new RectF(eighth, 0, size - eighth, size);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Canvas canvas = new Canvas(bitmap);
        // Rotating about the centre tilts the upright oval. Every later translate and scale stacks
        // on this transform, so the order of the steps matters.
        canvas.rotate(-45, half, half);
        paint.setShader(lg);
        // A shift of size/20 followed by a 0.9 scale keeps the centre in place. For size 120, 6 +
        // 0.9 * 60 = 60.
        canvas.translate(size / 20, size / 20);
        canvas.scale(0.9f, 0.9f);
        canvas.drawOval(ov, paint);
        // The shader must be cleared, or it would override the black colour set next.
        paint.setShader(null);
        paint.setColor(0xff000000);
        // A shift of size/3 followed by a one-third scale keeps the oval centred at a third of the
        // previous size. For size 120, 40 + 0.333 * 60 is about 60.
        canvas.translate(size / 3, size / 3);
        canvas.scale(0.333f, 0.333f);
        canvas.drawOval(ov, paint);
        paint.setShader(lg);
        // The same step again nests the innermost gradient oval inside the black one.
        canvas.translate(size / 3, size / 3);
        canvas.scale(0.333f, 0.333f);
        canvas.drawOval(ov, paint);

        return bitmap;
    }

    /**
     * Creates a Bitmap of the given type.
     * 
     * @param context A Context for getting resources
     * @param type Type of Bitmap
     * @param cover Cover image to use. May be null for types 0 and 1
     * @param song Song to describe
     * @param width Width of the final image
     * @param height Height of the final image
     * @return Newly created bitmap
     * @throws IllegalArgumentException If an invalid type is given
     */
    public static Bitmap createThumbnail(final Context context, final int type,
            final Bitmap cover, final Song song, final int width,
            final int height) {
        Bitmap res;
        // Type 2 reads the cover's size, so it needs a non-null cover.
        switch (type) {
        case 0:
            res = drawOverlay(context, cover, song, width, height);
            break;
        case 1:
            res = drawIconLayout(context, cover, song, width, height);
            break;
        case 2:
            res = scaleBitmap(cover, width, height);
            break;
        default:
            throw new IllegalArgumentException(
                    "Invalid bitmap type given: " + type);
        }
        return res;
    }

    /**
     * Scales the given Bitmap.
     * 
     * @param bitmap Given Bitmap
     * @param width Maximum width of the scaled image
     * @param height Maximum height of the scaled image
     * @return Scaled bitmap
     */
    private static Bitmap scaleBitmap(final Bitmap bitmap, final int width,
            final int height) {
        final int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The smaller ratio keeps the aspect ratio within both limits. 400x200 into 100x100 gives
        // zoom 0.25, so 100x50.
        final float zoom = Math.min(width / (float) w, height / (float) h);
        final int w2 = (int) (w * zoom), h2 = (int) (h * zoom);

        return Bitmap.createScaledBitmap(bitmap, w2, h2, false);
    }

    /**
     * Computes the UI element sizes from the display metrics.
     * 
     * @param context Context for getting resources
     */
    private static void loadDimensions(final Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // smallTextSize stops being -1 here, and callers take that as the sign all four sizes are
        // loaded. At density 2 these come to 28, 40, 20 and 300 px.
        smallTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        largeTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, dm);
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                150, dm);
    }

    /**
     * Clips a piece of text into the given canvas.
     *
     * @param canvas The canvas to draw to
     * @param text The text to draw
     * @param x The X position of the target area on the screen
     * @param y The Y position of the target area on the screen
     * @param realWidth The actual width of the text
     * @param area The width of the target clipping area
     * @param paint Paint with the desired text settings
     */
    private static void drawClippedText(final Canvas canvas, final String text,
                                        final int x, final int y, final int realWidth,
                                        final int area, final Paint paint) {
        // Saving and restoring keeps the clip from affecting later drawing.
        canvas.save();
        // This centres narrow text. With area 200 and text 120, skip is 40. Text wider than the
        // area gets 0 and is cut on the right.
        final int skip = Math.max(0, area - realWidth) / 2;
        // A clip twice the text size leaves room for descenders.
        canvas.clipRect(x, y, x + area, y + paint.getTextSize() * 2);
        // ascent is negative, so the top of the text lands at y.
        canvas.drawText(text, skip + x, y - paint.ascent(), paint);
        canvas.restore();
    }

    /**
     * Draws a black band on top of the album cover with title, album and
     * artist.
     * 
     * @param context Context for accessing the View's state
     * @param cover An optional Bitmap for the cover
     * @param song Song to describe
     * @param width Width of the resulting Bitmap
     * @param height Height of the resulting Bitmap
     * @return A Bitmap with the album art and the song info
     */
    private static Bitmap drawOverlay(final Context context,
            final Bitmap cover, final Song song, final int width, final int height) {
        // Fetch the sizes if necessary
        if (smallTextSize == -1) {
            loadDimensions(context);
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final String s1 = song.title == null ? "" : song.title;
        final String s2 = song.album == null ? "" : song.album;
        final String s3 = song.artist == null ? "" : song.artist;
        final int fontSize1 = largeTextSize, fontSize2 = smallTextSize, pad = padding;

        // Measure the width of each text
        paint.setTextSize(fontSize1);
        final int wt1 = (int) paint.measureText(s1);
        paint.setTextSize(fontSize2);
        final int wt2 = (int) paint.measureText(s2);
        final int wt3 = (int) paint.measureText(s3);

        // The band fits the widest line plus padding on both sides, capped at the target width.
        final int textAreaWidth = Math
                .min(width, Math.max(wt1, Math.max(wt3, wt2)) + 2 * pad);
        // The height holds one large line, two small lines, and padding above, between and below.
        final int textAreaHeight = Math.min(height, fontSize1 + 4 * pad
                + 2 * fontSize2);

        // Create resulting Bitmap
        int bitmapWidth = 0, bitmapHeight = 0;
        if (cover != null) {
            final int bw = cover.getWidth(), bh = cover.getHeight();
            final float zoom = Math.min(width / (float) bw, height / (float) bh);
            bitmapWidth = (int) (bw * zoom);
            bitmapHeight = (int) (bh * zoom);
        }
        // The result never exceeds width x height. With a null cover, it is only the text band.
        final int widthAll = Math.max(bitmapWidth, textAreaWidth);
        final int heightAll = Math.max(bitmapHeight, textAreaHeight);
        final Bitmap result = Bitmap.createBitmap(widthAll, heightAll,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(result);
        if (cover != null) {
            final int cx = (widthAll - bitmapWidth) / 2, cy = (heightAll - bitmapHeight) / 2;
            final Rect dst = new Rect(cx, cy, cx + bitmapWidth, cy + bitmapHeight);
            canvas.drawBitmap(cover, null, dst, paint);
        }

        // Paint text
        final int x0 = (widthAll - textAreaWidth) / 2, y0 = (heightAll - textAreaHeight) / 2;
        // The band is translucent black, so the cover shows through beneath the text.
        paint.setARGB(150, 0, 0, 0);
        canvas.drawRect(x0, y0, (widthAll + textAreaWidth) / 2,
                (heightAll + textAreaHeight) / 2, paint);
        final int tw = textAreaWidth - 2 * pad;
        paint.setARGB(255, 255, 255, 255);
        // Title
        final int x = x0 + pad;
        int y = y0 + pad;
        paint.setTextSize(fontSize1);
        drawClippedText(canvas, s1, x, y, wt1, tw, paint);

        // Album
        y += fontSize1 + pad;
        paint.setTextSize(fontSize2);
        drawClippedText(canvas, s2, x, y, wt2, tw, paint);

        // Artist
        y += fontSize2 + pad;
        drawClippedText(canvas, s3, x, y, wt3, tw, paint);

        return result;
    }

    /**
     * Draws the song description with icons next to the album cover if the
     * target is wider than high. Otherwise the text goes under the cover.
     * 
     * @param context A Context for access to resources
     * @param cover Optional cover Bitmap
     * @param song Song to describe
     * @param width Width of the resulting Bitmap
     * @param height Height of the resulting Bitmap
     * @return The resulting Bitmap
     */
    private static Bitmap drawIconLayout(final Context context,
            final Bitmap cover, final Song song, final int width, final int height) {
        // Fetch the sizes if necessary
        if (smallTextSize == -1)
            loadDimensions(context);
        // All three icons load together, so songIcon alone marks them as loaded.
        if (songIcon == null)
            loadIcons(context);
        // When wide, the text goes right of the cover. Otherwise it goes underneath.
        final boolean wide = width > height;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final String s1 = song.title == null ? "" : song.title;
        final String s2 = song.album == null ? "" : song.album;
        final String s3 = song.artist == null ? "" : song.artist;
        int fontSize = smallTextSize, pad = padding;
        // Max size possible for the album cover
        int bitmapWidth = 0, bitmapHeight = 0;
        if (cover != null) {
            final int w = cover.getWidth(), h = cover.getHeight();
            // Wide layouts reserve thumbWidth for text. Tall ones reserve three text lines and
            // four paddings below the cover.
            final float zoom = Math.min(wide ? (width - thumbWidth) / (float) w : width / (float) w,
                    wide ? height / (float) h : (height - 3 * fontSize - 4 * pad) / (float) h);
            bitmapWidth = (int) (w * zoom);
            bitmapHeight = (int) (h * zoom);
        }

        paint.setTextSize(fontSize);
        final int wt1 = (int) paint.measureText(s1);
        final int wt2 = (int) paint.measureText(s2);
        final int wt3 = (int) paint.measureText(s3);
        // How much space we have got for the text
        final int textAreaHeight = wide ? height : height - bitmapHeight;
        // The extra fontSize is the icon column. The three paddings are left, between icon and
        // text, and right.
        final int textAreaWidth = Math.min(wide ? width - bitmapWidth : width,
                Math.max(wt1, Math.max(wt3, wt2)) + fontSize + 3 * pad);
        final int textRectHeight = Math.min(textAreaHeight, 3 * fontSize + 4 * pad);

        // Create resulting Bitmap
        final int widthAll = (wide ? bitmapWidth + textAreaWidth : Math.max(bitmapWidth, textAreaWidth));
        final int heightAll = (wide ? Math.max(bitmapHeight, textRectHeight) : bitmapHeight + textRectHeight);
        final Bitmap result = Bitmap.createBitmap(widthAll, heightAll,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(result);
        int cx = 0, cy = 0;
        if (cover != null) {
            if (!wide)
                cx = (widthAll - bitmapWidth) / 2;
            else
                cy = (heightAll - bitmapHeight) / 2;
            final Rect dst = new Rect(cx, cy, cx + bitmapWidth, cy + bitmapHeight);
            canvas.drawBitmap(cover, null, dst, paint);
            // Resetting lets the text offsets below start from the origin.
            cx = 0;
            cy = 0;
        }

        // Paint text
        if (wide) {
            // The text starts right of the cover and is centred vertically.
            cx += bitmapWidth;
            cy = (heightAll - textRectHeight) / 2;
        }
        else
            cy += bitmapHeight + pad;
        int x = cx + pad, y = cy;
        final int fs2 = smallTextSize;
        // The text width excludes the icon column and all three paddings.
        final int tw = textAreaWidth - 3 * pad - fs2;
        paint.setARGB(255, 255, 255, 255);

        // Song icon
        canvas.drawBitmap(songIcon, x, y, paint);
        // Title
        drawClippedText(canvas, s1, x + pad + fs2, y, tw, tw, paint);

        // Album icon
        y += fs2 + pad;
        canvas.drawBitmap(albumIcon, x, y, paint);
        // Album name
        drawClippedText(canvas, s2, x + pad + fs2, y, tw, tw, paint);

        // Artist icon
        y += fs2 + pad;
        canvas.drawBitmap(artistIcon, x, y, paint);
        // Artist name
        drawClippedText(canvas, s3, x + pad + fs2, y, tw, tw, paint);

        return result;
    }

    /**
     * Loads the icons for a bitmap.
     * 
     * @param context Context for getting resources.
     */
    private static void loadIcons(final Context context) {
        final Resources resources = context.getResources();
        // The icons are decoded once, scaled to the small text size of the icon column, and kept in
        // static fields for every later call.
        songIcon = loadIcon(resources, R.drawable.ic_tab_songs_selected);
        albumIcon = loadIcon(resources, R.drawable.ic_tab_albums_selected);
        artistIcon = loadIcon(resources, R.drawable.ic_tab_artists_selected);
    }

    /** Decodes one icon and scales it to smallTextSize square. */
    private static Bitmap loadIcon(final Resources resources, final int id) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id),
                smallTextSize, smallTextSize, true);
    }
}
