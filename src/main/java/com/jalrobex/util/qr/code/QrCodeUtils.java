/*
 * Creates and reads QR codes with ZXing. The three generators (own account, any user id, group
 * invite) each build a small JSON object with "action" and "data" keys, and createQrCode renders
 * that text as a 120 by 120 black-and-white bitmap. These are the payloads the scan handler in
 * QrCodeScanResultUtils parses. createCode renders a 400-pixel code with a scaled picture drawn
 * over its centre. The two readers decode a QR code from a Bitmap or from an image file, and they
 * rethrow any failure as a plain Exception. getECGroup and generJsonObject convert between JSON
 * and the group and VCard objects.
 */
package com.jalrobex.util.qr.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.jalrobex.entity.VCard;
import com.jalrobex.util.SharedPreferencesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 二维码工具
 */
public class QrCodeUtils {

    /**
     * The output size of createQrCode in pixels. QR_ICON_WIDTH is half the side of the square
     * picture placed by createCode.
     */
    public static final int QR_WIDTH = 120;
    public static final int QR_HEIGHT = 120;
    public static final int QR_ICON_WIDTH = 30;

    private static final String LOG_TAG = QrCodeUtils.class.getName();

    /**
     * create user qr image
     *
     * @param userId
     * @return
     */
    public static Bitmap createUserQrCode(String userId, Context context) {
        // Returns null when the user id is null or empty, or when building or encoding fails. The
        // failure is logged rather than thrown.
        Bitmap qrCodeBitmap = null;
        try {
            if (null != userId && userId.length() > 0) {
                JSONObject qrCodeJsonObject = new JSONObject();
                // Produces the same "addFriend" payload that the scan handler compares with the
                // logged-in account.
                qrCodeJsonObject.put("action", "addFriend");
                qrCodeJsonObject.put("data", userId);
                String data = qrCodeJsonObject.toString();
                qrCodeBitmap = createQrCode(data);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "create qr code error!", e);
        }
        return qrCodeBitmap;
    }

    /**
     * create user qr image
     *
     * @param context
     * @return
     */
    public static Bitmap createMyQrCode(Context context) {
        Bitmap qrCodeBitmap = null;
        try {
            // The id comes from the stored "account" preference. Unlike createUserQrCode, an empty
            // id is not rejected here.
            String userId = SharedPreferencesUtils.getInstances(context).getString("account");
            JSONObject qrCodeJsonObject = new JSONObject();
            qrCodeJsonObject.put("action", "addFriend");
            qrCodeJsonObject.put("data", userId);
            String data = qrCodeJsonObject.toString();
            qrCodeBitmap = createQrCode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

    /**
     * 获取User VCard info url
     *
     * @param userId
     * @param context
     * @return
     */
    private static String getUserInfoUrl(String userId, Context context) {
        return "https://apps.example/AppServer/rest/oauth/im/vcardaccess_token/" + userId;
    }

    /**
     * Returns null if encoding fails, because the exception is only printed.
     */
    public static Bitmap createQrCode(String data) {
        Bitmap qrCodeBitmap = null;
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE,
                                             QR_WIDTH, QR_HEIGHT, hst);
            // The pixel array is row-major. For example, module (x=5, y=2) maps to index 2*120+5 =
            // 245.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules become opaque black and light modules opaque white, so the
                        // code has a solid white background.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            qrCodeBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                                               Bitmap.Config.ARGB_8888);
            // The stride is QR_WIDTH because each row in the array is exactly one bitmap row long.
            qrCodeBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

    /**
     * A null VCard gives an empty object. If one put throws partway through, the object is
     * returned with the keys added up to that point.
     */
    public static JSONObject generJsonObject(VCard vCard) {
        JSONObject jsonObject = new JSONObject();
        if (null != vCard) {
            try {
                jsonObject.put("email", vCard.getEmail());
                jsonObject.put("firstname", vCard.getFirstName());
                jsonObject.put("userId", vCard.getId());
                jsonObject.put("gender", vCard.getGender());
                jsonObject.put("iconversion", vCard.getIconversion());
                jsonObject.put("phone", vCard.getPhone());
                jsonObject.put("classname", vCard.getClassname());
                jsonObject.put("classnumber", vCard.getClassnumber());
                jsonObject.put("icon", vCard.getPhoto());
                jsonObject.put("user_type", vCard.getUserType());
                jsonObject.put("mobile", vCard.getMobile());
                jsonObject.put("departmentnumber", vCard.getDepartmentnumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 识别二维码
     *
     * @param bmp
     * @return
     * @throws Exception
     */
    public static String scanningQrCodeImage(Bitmap bmp) throws Exception {
        // Uses the UTF-8 hint when decoding. Any failure, including no code found, is logged and
        // rethrown wrapped in a plain Exception, so callers get either text or an exception and
        // never null.
        String strResult = null;
        try {
            Hashtable<DecodeHintType, String> hs = new Hashtable<DecodeHintType, String>();
            hs.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
            RGBLuminanceSource source = new RGBLuminanceSource(bmp);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            Result result = reader.decode(binaryBitmap, hs);
            strResult = result.getText();
            Log.i(LOG_TAG, "scanning qr code [" + strResult + "]");
        } catch (Exception e) {
            Log.e(LOG_TAG, "scanning qr code error!", e);
            throw new Exception(e);
        }
        return strResult;
    }

    /**
     * 创建群组邀请二维码
     *
     * @param group
     * @return
     */
    public static Bitmap createGroupInviteQrCode(ECGroup group) {
        Bitmap qrCodeBitmap = null;
        try {
            JSONObject groupJsonObject = new JSONObject();
            // Produces the "inviteGroup" payload. The scan handler searches public groups by this
            // group id. A null group throws inside the try, and the method then returns null.
            groupJsonObject.put("action", "inviteGroup");
            groupJsonObject.put("data", group.getGroupId());
            String data = groupJsonObject.toString();
            qrCodeBitmap = createQrCode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

    /**
     * Every field is required: a missing key or a wrong type throws, and the method returns null
     * rather than a partial group.
     */
    public static ECGroup getECGroup(JSONObject groupJsonObject) {
        try {
            ECGroup ecGroup = new ECGroup();
            ecGroup.setCount(groupJsonObject.getInt("count"));
            ecGroup.setIsNotice(groupJsonObject.getBoolean("isnotice"));
            ecGroup.setName(groupJsonObject.getString("name"));
            ecGroup.setOwner(groupJsonObject.getString("owner"));
            // The permission is stored as an enum ordinal and matched against the four listed
            // values. Any other number leaves the permission unset, and no error is raised.
            int permission = groupJsonObject.getInt("permission");
            if (permission == ECGroup.Permission.AUTO_JOIN.ordinal()) {
                ecGroup.setPermission(ECGroup.Permission.AUTO_JOIN);
            } else if (permission == ECGroup.Permission.NEED_AUTH.ordinal()) {
                ecGroup.setPermission(ECGroup.Permission.NEED_AUTH);
            } else if (permission == ECGroup.Permission.NONE.ordinal()) {
                ecGroup.setPermission(ECGroup.Permission.NONE);
            } else if (permission == ECGroup.Permission.PRIVATE.ordinal()) {
                ecGroup.setPermission(ECGroup.Permission.PRIVATE);
            }
            ecGroup.setGroupId(groupJsonObject.getString("groupid"));
            ecGroup.setGroupType(groupJsonObject.getInt("type"));
            ecGroup.setDeclare(groupJsonObject.getString("declared"));
            ecGroup.setDateCreated(groupJsonObject.getString("create_date"));
            return ecGroup;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码要转换的地址和用于中间图片
     *
     * @param content    地址
     * @param mBitmap 中间的图片
     * @return
     * @throws WriterException
     */
    public static Bitmap createCode(String content, Bitmap mBitmap) throws WriterException {
        // Any exception in the try block is printed and null is returned, including a null or
        // zero-sized picture.
        try {
            //构建二维码中间图片
            Matrix m = new Matrix();
            // The picture is scaled to 2*QR_ICON_WIDTH = 60 pixels on each side, whatever its
            // aspect ratio. For example, 120x90 gives sx=0.5 and sy≈0.667, so the result is 60x60.
            float sx = (float) 2 * QR_ICON_WIDTH / mBitmap.getWidth();
            float sy = (float) 2 * QR_ICON_WIDTH / mBitmap.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            Bitmap bitmap =
                    Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);

            MultiFormatWriter writer = new MultiFormatWriter();

            Hashtable hst = new Hashtable();

            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置字符编码

            // The code is encoded at 400 by 400. The loops use the matrix's own width and height
            // as returned by the writer.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                                             400, 400, hst);
            int width = matrix.getWidth();//获取二维码图案的宽度
            int height = matrix.getHeight();//获取二维码图案的高度

            int halfW = width / 2;
            int halfH = height / 2;
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The overlay window is strictly inside ±30 of the centre. For a 400 matrix
                    // (half = 200), x and y run from 171 to 229, which reads picture pixels 1 to
                    // 59.
                    if (x > halfW - QR_ICON_WIDTH && x < halfW + QR_ICON_WIDTH
                            && y > halfH - QR_ICON_WIDTH
                            && y < halfH + QR_ICON_WIDTH) {
                        //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * width + x] =
                                bitmap.getPixel(x - halfW + QR_ICON_WIDTH, y - halfH
                                        + QR_ICON_WIDTH);
                    } else {
                        // Dark modules are set to opaque black. Light modules keep the array's
                        // default 0, which is fully transparent in ARGB_8888.
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        }
                    }

                }

            }
            Bitmap mbitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mbitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mbitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 识别二维码
     *
     * @param strUrl
     * @return
     * @throws Exception
     */
    public static Result scanningImage(String strUrl) throws Exception {
        // An empty or null path returns null without decoding.
        if (TextUtils.isEmpty(strUrl)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints =
                new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image's dimensions into options and does not keep a
        // bitmap, so the real decode follows below.
        options.inJustDecodeBounds = true; //先获取原大小
        Bitmap scanBitmap = BitmapFactory.decodeFile(strUrl, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size is chosen so the decoded height is roughly 200 pixels. For example, a
        // 1000-pixel-tall image gives 5, and a 150-pixel image gives 0, which is raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(strUrl, options);
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // Decoding failures of the three ZXing kinds are printed and rethrown wrapped in a
            // plain Exception.
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();

            throw new Exception(e);
        } catch (ChecksumException e) {
            e.printStackTrace();
            throw new Exception(e);
        } catch (FormatException e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            // The decoded bitmap is always recycled, whether decoding succeeds or fails. Only the
            // Result is returned, and it does not hold the bitmap.
            if (scanBitmap != null) {
                scanBitmap.recycle();
                scanBitmap = null;
            }
        }
        return result;
    }
}
