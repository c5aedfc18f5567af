/*
 * Renders text as a QR code bitmap of exactly the requested size, optionally with a logo drawn
 * over its center. The logo is scaled first so that its bounds are known. ZXing then encodes the
 * text with high error correction and no margin. Each pixel is taken from either the logo or the
 * module matrix, then copied into an ARGB_8888 bitmap.
 */
package com.welrodor.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码
 *
 */
public class CodeCreator {

    /**
     * 创建二维码
     * content 内容
     * width 宽
     * height 高
     * logoBm logo中间logo
     */
	public static Bitmap createQRCode(String content, int width, int height, Bitmap logoBm) throws WriterException {
        // Empty or null content yields null instead of a bitmap, so callers must check the result.
        if (TextUtils.isEmpty(content))
            return null;
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Bitmap logo = null;
        int left = width/2;
        int top = height/2;
        if (logoBm != null) {
            Matrix matrix = new Matrix();
            // The logo keeps its aspect ratio and fits within a fifth of each side: for a 500x500
            // code and a 200x100 logo the factors are 0.5 and 1.0, so 0.5 wins and the logo
            // becomes 100x50.
            float scaleFactor = Math.min(width * 1.0f / 5 / logoBm.getWidth(), height * 1.0f / 5 / logoBm.getHeight());
            matrix.postScale(scaleFactor, scaleFactor);
            logo = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), matrix, true);
        }
        int logoW = 0, logoH = 0;
        if (logo != null) {
            logoW = logo.getWidth();
            logoH = logo.getHeight();
            // Centers the logo; with the 100x50 example on a 500x500 code, left is 200 and top is
            // 225.
            left = (width - logoW)/2;
            top = (height - logoH)/2;
        }

        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H gives the most redundancy, which leaves room for modules hidden under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // With no logo, logoW and logoH stay 0, so this branch is never taken.
                if ((x >= left && x < left + logoW) && (y >= top && y < top + logoH)) {//绘制logo所在位置的颜色
                    int logoCol = logo.getPixel(x - left, y - top);
                    // Only pixels exactly equal to Color.TRANSPARENT let the module beneath show
                    // through; any other logo color, even partly transparent, replaces it.
                    if (logoCol == Color.TRANSPARENT) {
                        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    } else {
                        pixels[y * width + x] = logoCol;
                    }
                } else if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        return bm;
    }
}
