#!/bin/sh
# Unpacks the AAR dependencies (classes and resources) and makes R.java and the resource APK with aapt.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-res
res="-S src/main/res" pkgs=""
for f in $t/aar/*.aar; do
  n=$(basename "$f" .aar)
  (cd $t/classes && unzip -qo "../../$f" classes.jar 2>/dev/null && unzip -qo classes.jar && rm classes.jar) || true
  if unzip -l "$f" | grep -q ' res/'; then
    mkdir -p $t/aar-res/$n && unzip -qo "$f" 'res/*' -d $t/aar-res/$n
    res="$res -S $t/aar-res/$n/res"
    pkgs="$pkgs:$(unzip -p "$f" AndroidManifest.xml | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1)"
  fi
done
mkdir -p $t/test-classes
for f in $t/test-aar/*.aar; do (cd $t/test-classes && unzip -qo "../../$f" classes.jar 2>/dev/null && unzip -qo classes.jar && rm classes.jar) || true; done
# aapt 1 knows no <id> tag in values files: write it as <item type="id">
find $t/aar-res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.apk --extra-packages com.xjmty.tachengdiqu:com.zt.player$pkgs
