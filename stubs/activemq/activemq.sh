#!/bin/sh
# Runs a real ActiveMQ broker (Debian package "activemq", 5.17.x) for the program to use here:
# OpenWire only, on tcp://127.0.0.1:9890, no persistence, no JMX, no web console.
# Runs in the foreground (exec, so the pid is the java process); stubs/start.sh puts it in the background.
# Debian's /usr/bin/activemq launcher is bypassed on purpose: as root it switches to the "activemq"
# user, forks a daemon with a pid file and reads /etc/activemq/instances-enabled, none of which is wanted here.
here=$(cd "$(dirname "$0")" && pwd)
data=${ACTIVEMQ_DATA:-/tmp/welrozo-activemq}
mkdir -p "$data"
exec /usr/lib/jvm/java-17-openjdk-amd64/bin/java -Xms64m -Xmx256m \
	-Djava.awt.headless=true \
	-Djava.io.tmpdir="$data" \
	-Dlog4j.configuration="file:$here/log4j.properties" \
	-Dactivemq.home=/usr/share/activemq \
	-Dactivemq.base="$data" \
	-Dactivemq.conf="$here" \
	-Dactivemq.data="$data" \
	-jar /usr/share/activemq/bin/activemq.jar \
	start "broker:(tcp://127.0.0.1:9890)?brokerName=welrozo&persistent=false&useJmx=false&dataDirectory=$data"
