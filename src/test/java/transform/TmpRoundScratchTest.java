package transform;

import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpRoundScratchTest {
    @Test
    public void t() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        System.out.println("DBG0 " + Integer.toHexString(source.getPixel(20, 15)));
        Bitmap output = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, 40, 30), 3, 3, paint);
        System.out.println("DBG1 " + Integer.toHexString(output.getPixel(20, 15)));
        Bitmap o2 = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Paint p2 = new Paint(); p2.setColor(Color.BLUE);
        new Canvas(o2).drawRect(0, 0, 40, 30, p2);
        System.out.println("DBG2 " + Integer.toHexString(o2.getPixel(20, 15)));
        Bitmap o3 = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Canvas(o3).drawBitmap(source, 0, 0, null);
        System.out.println("DBG3 " + Integer.toHexString(o3.getPixel(20, 15)));
        System.out.println("DBG4 " + org.robolectric.shadows.ShadowView.useRealGraphics());
    }
}
