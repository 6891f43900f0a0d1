/*
 * Looks up the PackageInfo, with its meta-data, for the package named by the package_name string
 * resource, and returns null when the package manager doesn't know that name.
 */
package jp.co.lordarel.sketchbook2.touch.business.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.co.lordarel.sketchbook2.touch.R;

public class PackageUtl {
    public static PackageInfo getPackageInfo(Context context){
        PackageInfo packageInfo = null;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getString(R.string.package_name),
                    PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return packageInfo;
    }
}
