#!/usr/bin/env bash
# Developer helper, not part of the build: writes src/main/AndroidManifest.xml with every activity
# that build/manifest.py finds. Run it after adding an activity.
cd "$(dirname "$0")/.."
{
cat <<'HEAD'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="com.tellelor.xiucai"
    android:versionCode="1"
    android:versionName="1.0">

    <uses-sdk android:minSdkVersion="19" android:targetSdkVersion="28" />

    <permission android:name="com.tellelor.xiucai.permission.JPUSH_MESSAGE" android:protectionLevel="signature" />
    <uses-permission android:name="com.tellelor.xiucai.permission.JPUSH_MESSAGE" />
    <uses-permission android:name="android.permission.INTERNET" />
    <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
    <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
    <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
    <uses-permission android:name="android.permission.CAMERA" />
    <uses-permission android:name="android.permission.GET_TASKS" />

    <application
        android:name=".XKApp"
        android:allowBackup="false"
        android:icon="@mipmap/ic_launcher"
        android:label="@string/app_name"
        android:theme="@style/AppTheme"
        android:usesCleartextTraffic="true">
        <activity android:name=".view.acty.page.LauchActivity">
            <intent-filter>
                <action android:name="android.intent.action.MAIN" />
                <category android:name="android.intent.category.LAUNCHER" />
            </intent-filter>
        </activity>
HEAD
python3 build/manifest.py | grep -v '\.view\.acty\.page\.LauchActivity$' | sed 's/^com\.tellelor\.xiucai\././' | \
    awk '{print "        <activity android:name=\"" $0 "\" />"}'
cat <<'TAIL'
    </application>
</manifest>
TAIL
} > src/main/AndroidManifest.xml
