// Stand-in for the Luban image compressor, which no registry serves: each image larger than the
// ignoreBy threshold (KB) is decoded at a power-of-two sample size that brings its longer side to at
// most 1280 px and re-encoded as JPEG (quality 60) into the app's cache dir; smaller images are
// returned as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        this.paths = paths;
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            result.add(source.length() > ignoreKb * 1024L ? compress(source, result.size()) : source);
        }
        return result;
    }

    private File compress(File source, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
