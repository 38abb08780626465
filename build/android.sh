#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run by pom.xml in generate-sources:
#  1. the AARs (copied to target/aar-files by the pom) are unpacked; their classes (classes.jar, libs/*.jar) go into target/classes, so they are on
#     the class path of the app and its tests;
#  2. aapt makes R for the app and every library package from src/main/res and the AARs' res, and
#     the resources apk that Robolectric reads;
#  3. the stand-in server's certificate store (stubs/server), for every host the app names.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AARS=$T/aars
mkdir -p $T/classes $T/generated-sources/r $AARS

for f in $T/aar-files/*.aar; do
    d=$AARS/$(basename "$f" .aar)
    [ -d "$d" ] || unzip -qqo "$f" -d "$d"
done

for d in "$AARS"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d $T/classes
    done
done

res=(-S src/main/res)
pkgs=()
for d in "$AARS"/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.obdarel.looparabia$' | paste -sd:)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F $T/resources.ap_

STORE=$T/stub-server.jks
if [ ! -f $STORE ]; then
    san=$(sed -e 's/#.*//' stubs/hosts | awk 'NF>1 {for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
    keytool -genkeypair -keystore $STORE -storepass changeit -keypass changeit -alias stub \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "san=${san%,}" >/dev/null 2>&1
fi
