#!/usr/bin/env bash
# Starts / stops the stand-in results service and realtime database (StubServer.java, data.json)
# on https://127.0.0.1:443.  Usage: run.sh start|stop|restart [OUTDIR]   (OUTDIR: <repo>/target/stub)
# start makes OUTDIR/server.jks + trust.jks (password changeit) and OUTDIR/hosts if missing, compiles
# the server into OUTDIR/classes and starts it unless the port already answers. A JVM then reaches it
# with -Djdk.net.hosts.file=OUTDIR/hosts -Djavax.net.ssl.trustStore=OUTDIR/trust.jks
# -Djavax.net.ssl.trustStorePassword=changeit
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${2:-$here/../../target/stub}
mkdir -p "$out"
out=$(cd "$out" && pwd)
names="results-service.example test.results-service.example draws-engine.example draws-engine0.example results-db.example"

up() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
kt() { keytool "$@" >> "$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }; }

start() {
    if [ ! -f "$out/server.jks" ] || [ ! -f "$out/trust.jks" ]; then
        rm -f "$out/server.jks" "$out/trust.jks" "$out/stub.cer"
        kt -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=results-service.example" \
            -ext "SAN=$(echo "dns:$names" | sed 's/ /,dns:/g')" -keystore "$out/server.jks" -storepass changeit -keypass changeit
        kt -exportcert -rfc -alias stub -keystore "$out/server.jks" -storepass changeit -file "$out/stub.cer"
        kt -importcert -noprompt -alias stub -file "$out/stub.cer" -keystore "$out/trust.jks" -storepass changeit
        if up; then echo "run.sh: new key made, but 127.0.0.1:443 is served with another; stop that server first" >&2; exit 1; fi
    fi
    echo "127.0.0.1 $names" > "$out/hosts"
    [ "$out/classes/StubServer.class" -nt "$here/StubServer.java" ] || javac -d "$out/classes" "$here/StubServer.java"
    up && return 0
    setsid nohup java -cp "$out/classes" StubServer "$here/data.json" "$out/server.jks" > "$out/server.log" 2>&1 < /dev/null &
    echo $! > "$out/server.pid"
    for _ in $(seq 60); do up && return 0; sleep 0.5; done
    echo "run.sh: the stub server did not start, see $out/server.log" >&2
    exit 1
}

stop() {
    if [ -f "$out/server.pid" ]; then
        kill "$(cat "$out/server.pid")" 2>/dev/null || true
        rm -f "$out/server.pid"
        for _ in $(seq 20); do up || return 0; sleep 0.25; done
    fi
}

case "$1" in
    start) start ;;
    stop) stop ;;
    restart) stop; start ;;
    *) echo "usage: $0 start|stop|restart [OUTDIR]" >&2; exit 2 ;;
esac
