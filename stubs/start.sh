#!/bin/bash
# Starts, in the background, the stand-ins for the outside programs that the program talks to,
# each unless it already listens on its port. Logs go to /var/log/welrozo-stubs.
cd "$(dirname "$0")"
mkdir -p /var/log/welrozo-stubs
# The sample RLU (pbx.m_control_rluserver) is this machine at an address of its own.
rlu=127.0.0.2
listening() { # [address/]port
	local address=$1
	[[ $address == */* ]] || address=127.0.0.1/$address
	(exec 3<>"/dev/tcp/$address") 2>/dev/null
}
start() { # [address/]port, log name, command...
	local port=$1 name=$2
	shift 2
	listening "$port" && return
	nohup "$@" >>"/var/log/welrozo-stubs/$name.log" 2>&1 &
	for _ in $(seq 150); do
		listening "$port" && return
		sleep 0.2
	done
	echo "stand-in $name did not start, see /var/log/welrozo-stubs/$name.log" >&2
	return 1
}
start 8021 freeswitch /usr/bin/python3 freeswitch/freeswitch.py
start 9890 activemq /bin/sh activemq/activemq.sh
start 8989 callback /usr/bin/python3 callback/callback.py
start $rlu/8080 dialplan /usr/bin/python3 rlu/dialplan.py --host $rlu
/bin/sh mail/mail.sh --prepare >/dev/null
start 3465 mail /bin/sh mail/mail.sh
/bin/bash mail/trust.sh
# The SOAP stand-in publishes the program's own client interface, so it runs against its classes.
# It runs at the sample RLU's address and at the call server's (sipserver of app.config), where the
# program turns for a caller whose extension is on no RLU.
soap=
for host in $rlu 127.0.0.1; do
	listening $host/9998 || soap="$soap $host"
done
if [ -n "$soap" ]; then
	(cd .. && mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)
	for host in $soap; do
		start $host/9998 ocsoap-$host java -cp "../target/classes:$(cat ../target/classpath.txt)" ocsoap/OCSoapRPCCallsStub.java \
			--host $host --store /var/lib/welrozo-stubs/ocsoap/$host
	done
fi
