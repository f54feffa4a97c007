package com.briritec.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

public final class AppUtil {

	private static final String[] constants;
	static {
		// Decodes the string table: each chunk is XORed with a repeating 7-value key
		String[] constantsTemp = new String[3];
		int encodedLength = "".length();
		int offset = -1;
		int index = 0;
		char chunkLength = '\u0007';
		while (true) {
			int start = offset + 1;
			char[] charsToXor = "".substring(start, start + chunkLength).toCharArray();
			int charCount = charsToXor.length;
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 126;
						break;
					case 1:
						key = 21;
						break;
					case 2:
						key = 84;
						break;
					case 3:
						key = 101;
						break;
					case 4:
						key = 9;
						break;
					case 5:
						key = 1;
						break;
					default:
						key = 81;
						break;
				}
				charsToXor[pos] = (char) (key ^ charsToXor[pos]);
				pos++;
			} while (pos < charCount);
			constantsTemp[index++] = new String(charsToXor).intern();
			offset = start + chunkLength;
			if (offset >= encodedLength) {
				break;
			}
			chunkLength = "".charAt(offset);
		}
		constants = constantsTemp;
	}

	/**
	 * Gets the package name of the process that installed the application.
	 * Returns a fallback value when the application is installed from some
	 * other source or where an error occurs
	 * 
	 * @param context
	 * The calling application's context
	 */
	public static String getInstallSource(Context context) {
		return getInstallSource(context, context.getPackageName());
	}

	/**
	 * Gets the package name of the process that installed this application.
	 * Returns a fallback value when the application is installed from some
	 * other source or where an error occurs
	 * 
	 * @param context
	 * The calling application's context
	 * @param appPackageName
	 * The package name of the application
	 */
	public static String getInstallSource(Context context, String appPackageName) {
		String source;
		try {
			PackageManager packageManager = context.getPackageManager();
			String appPackageNameTrimmed = appPackageName.trim();
			source = packageManager.getInstallerPackageName(appPackageNameTrimmed);
			if (TextUtils.isEmpty(source)) {
				source = constants[1];
			}
		} catch (Exception e) {
			source = constants[2];
		}
		return source
				.replace("", "");
	}

	/**
	 * Gets the current language code (lowercase)
	 */
	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage().toLowerCase();
	}

	/**
	 * Gets the application's <code>targetSdkVersion</code>.
	 * Returns 0 when an error occurs
	 * 
	 * @param context
	 * The calling application's context
	 */
	public static int getTargetSDK(Context context) {
		int targetSDK = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			if (appInfo != null) {
				targetSDK = appInfo.targetSdkVersion;
			}
		} catch (Exception e) {
		}
		return targetSDK;
	}

	/**
	 * Gets the application's <code>versionCode</code>.
	 * Returns 0 when an error occurs
	 * 
	 * @param context
	 * The calling application's context
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Gets the application's <code>versionName</code>
	 * Returns a fallback value when an error occurs
	 * 
	 * @param context
	 * The calling application's context
	 */
	public static String getVersionName(Context context) {
		String versionName = constants[0];
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Checks whether the requested permission has been declared in the
	 * application's Manifest
	 * 
	 * @param context
	 * The calling application's context
	 * @param permission
	 * The permission to check
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions!=null) {
				for (String p : info.requestedPermissions) {
					if (p.equals(permission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * Checks whether the requested package is installed on the device
	 * 
	 * @param context
	 * The calling application's context
	 * @param packageName
	 * The package to check
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName.trim(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

}
