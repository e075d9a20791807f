#!/usr/bin/env bash
# Starts the program: the driver backend stand-in (com.alviren.server.DriverServer) on 127.0.0.1,
# then the launcher QiDongActivity under Robolectric, printing what the screen shows and any toast.
# Port: DRIVER_PORT (default 8080), handed to both as the system property driver.port.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)
export PATH="$JAVA_HOME/bin:$PATH"
export MAVEN_OPTS=--sun-misc-unsafe-memory-access=allow
PORT=${DRIVER_PORT:-8080}
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -Ddriver.port=$PORT -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.alviren.server.DriverServer &
SERVER=$!
trap 'kill $SERVER' EXIT
for i in $(seq 100); do (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.1; done
mvn -B -ntp -q surefire:test -Dtest=QiDongActivityTest -Ddriver.port=$PORT
