#!/bin/bash
# Puts the AARs' classes on the class paths and links all resources with Debian's aapt:
# R for the app and each library, and target/app.apk for Robolectric.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x gen && mkdir -p aar-x gen classes test-classes
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] || continue
  # aapt v1 does not know some newer resource syntax.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in aar-test/*.aar; do
  unzip -qo "$aar" classes.jar -d aar-x/test && unzip -qo aar-x/test/classes.jar -d test-classes
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
