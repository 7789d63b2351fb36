#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs listed in target/aars.txt, puts their classes on the
# classpath, makes R and the resource apk with Debian's aapt, and writes Robolectric's test config.
set -e
T=$PWD/target
rm -rf $T/aar $T/gen; mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
S=(-S src/main/res); P=
for f in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -d $d/res ]; then
    sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' $d/res/values*/*.xml 2>/dev/null || true
    S+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/gen -F $T/app.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.solrevel.tshirtphotoframes\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.apk > $T/test-classes/com/android/tools/test_config.properties
