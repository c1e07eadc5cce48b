#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric with the backend replacement.
# Options are Java properties, e.g. -Dapp.activity=CLASS -Dapp.extras="k=v;n=int:3" -Dapp.fragment=CLASS
# -Dapp.script="click tv_skip;tree". Without app.script, commands are read from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile -Dmaven.test.skip.exec=true </dev/null
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt </dev/null >/dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "$@" \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.telvenix.shuoshuosousou.AppLauncher
