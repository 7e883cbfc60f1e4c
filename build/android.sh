#!/bin/bash
# Run by pom.xml at generate-sources, from the project's root:
# - puts the classes of every AAR that Maven copied to target/aars on the class path
#   (target/aar-classes, which pom.xml adds to it), as Maven puts no AAR there itself;
# - makes R for the app and for each AAR's package with Debian's aapt, and packs the compiled
#   resources into target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/generated-sources/r
mkdir -p $t/aar-classes $t/generated-sources/r

res=() packages=()
for file in $t/aars/*.aar; do
  aar=${file%.aar}
  rm -rf $aar && unzip -qo $file -d $aar
  [ -f $aar/classes.jar ] && unzip -qo $aar/classes.jar -d $t/aar-classes
  for jar in $aar/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/aar-classes; done
  # androidx.core's resources are support-compat's again, under the same names: its R comes
  # from --extra-packages alone.
  [ -d $aar/res ] && [ "$(basename $aar)" != androidx.core.core ] && res+=(-S $aar/res)
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $aar/AndroidManifest.xml | head -1))
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
