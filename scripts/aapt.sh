#!/bin/bash
# Unpacks the AARs that copy-dependencies put in target/aars, puts their classes in target/classes
# (javac and surefire see them there), links the app's resources with theirs through Debian's aapt
# into target/resources.ap_ and R sources, and tells Robolectric where they are.
set -e
T=target
X=$T/aar-x
mkdir -p $X $T/classes $T/generated-sources/r
res=()
pk=()
for f in $T/aars/*.aar; do
  d=$X/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
    # aapt v1 reads <item type="id" name="…"/>, not the <id name="…"/> that newer AARs write.
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # The maps library's R is src/main/java/com/google/android/gms/maps/R.java.
  [ -n "$p" ] && [ "$p" != com.google.android.gms.maps ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obmeren.apsession
P
