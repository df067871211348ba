#!/usr/bin/env bash
# Builds what changed and runs a main class of the program from this folder, which holds
# template/, cfg/, images/ and the c: folder the socket feed writes to.
#   ./run.sh                      the label program (AppMain)
#   ./run.sh CLASS [ARGS...]      any other main class
# Settings for the stand-ins: printed labels land in printed/ (label.printer.dir); serial ports
# come from javax.comm.ports (NAME=device-file pairs, default COM1=dev/com1); stubs/bin (cmd.exe)
# comes first on PATH.
set -e
cd "$(dirname "$0")"
export PATH="$PWD/stubs/bin:$PATH"
mvn -q -B -DskipTests compile
mkdir -p c: printed dev
# the socket feed's files, in the empty form the program itself writes back
for f in c:/books.xml c:/batchBooks.xml; do
	[ -f "$f" ] || echo '<books count="false"><book/></books>' > "$f"
done
main=${1:-com.code.epoch.shell.application.AppMain}
shift || true
exec java --add-opens java.base/java.lang=ALL-UNNAMED -Djava.library.path=target/native -Dlabel.printer.dir=printed \
	-Djavax.comm.ports="${JAVAX_COMM_PORTS:-COM1=dev/com1}" \
	-cp "target/classes:$(cat target/classpath.txt)" "$main" "$@"
