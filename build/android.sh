#!/usr/bin/env bash
# Android part of the Maven build (called by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar and target/aar-test, puts their
# classes on the class paths, and runs Debian's aapt to make R (app and libraries) and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
unpack() { # $1 = folder of AARs, $2 = where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$T/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
# Library resources: the app first (in aapt's -S order), then each library before its own dependencies.
res=()
pkgs=()
for name in com.android.support.appcompat-v7 com.android.support.recyclerview-v7 cn.bingoogolapple.bga-banner \
        de.hdodenhof.circleimageview com.android.support.support-core-ui com.android.support.swiperefreshlayout \
        com.android.support.coordinatorlayout com.android.support.drawerlayout com.android.support.customview \
        com.android.support.viewpager com.android.support.support-fragment com.android.support.support-compat \
        com.android.support.support-vector-drawable com.android.support.animated-vector-drawable; do
    d="$T/aar-x/$name"
    [ -d "$d" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
done
for d in "$T"/aar-x/*; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's sources already hold com.tellelor.xiucai.Manifest (the permission aapt would generate).
rm -f "$T/generated-sources/r/com/tellelor/xiucai/Manifest.java"
