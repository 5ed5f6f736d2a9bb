/*
 * Stateless static helpers: status-bar colouring guarded by API level, version lookup through the
 * package manager with fallback values, and a dp-to-pixel conversion that uses the application
 * context.
 */
package android.zerosmart.com.zeroblelight.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.zerosmart.com.zeroblelight.MyApp;

/**
 * Description: 应用工具类（状态栏颜色、版本信息、尺寸换算）
 */
public class AppUtil {

    /**
     * 设置状态栏颜色（Android 5.0 起）
     * @param colorRes 颜色资源id
     */
    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        // Below Lollipop nothing happens, because setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so this branch is only a fallback; callers then
            // get an empty string.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * dp转px，使用应用的屏幕密度
     */
    public static int dip2px(float dp) {
        float density = MyApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5, where a bare cast would give 4.
        return (int) (dp * density + 0.5f);
    }
}
