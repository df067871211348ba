#!/usr/bin/env bash
# Builds the laser marker stand-in libraries into the folder $1 (default target/native):
# libEzdCtrl.so from EzdCtrl.c over JNI, and an empty libMarkEzd.so for the library it stands beside.
# $2 is the JDK home whose JNI headers are used (default: the JDK of the javac on the PATH).
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
jdk=${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -d "$jdk/include" ] || jdk=$(dirname "$jdk")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$here/EzdCtrl.c" -o "$out/libEzdCtrl.so"
gcc -shared -fPIC -x c /dev/null -o "$out/libMarkEzd.so"
