#!/bin/bash
# Prepares this machine for the program and its tests, as root: PostgreSQL on 127.0.0.1:5432 with
# the databases users, switch, billing and coralapps and their schema, the sample config files
# under /etc, the folders that the jobs write, and the stand-ins of stubs/ started.
set -e
export PGOPTIONS="-c client_min_messages=warning"
cd "$(dirname "$0")"
if ! command -v pg_ctlcluster >/dev/null || [ ! -d /usr/lib/python3/dist-packages/psycopg2 ] || [ ! -e /usr/share/activemq/bin/activemq.jar ] || ! command -v unoconv >/dev/null || ! command -v w3m >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends postgresql python3-psycopg2 fonts-dejavu-core activemq unoconv python3-uno libreoffice-writer-nogui libreoffice-impress-nogui openssh-client w3m >/dev/null
fi
version=$(ls /etc/postgresql | sort -n | tail -1)
# The pools connect as postgres with no password.
sed -i -E 's/^(host\s+all\s+all\s+(127\.0\.0\.1\/32|::1\/128)\s+)\S+/\1trust/' /etc/postgresql/$version/main/pg_hba.conf
if pg_lsclusters -h $version main | grep -q online; then
	pg_ctlcluster $version main reload
else
	# A server killed with the last session may leave its socket lock, which stops a new start.
	rm -f /var/run/postgresql/.s.PGSQL.*.lock
	pg_ctlcluster $version main start
fi
# The sample RLU's switch database is this one, reached at the RLU's address.
psql -h 127.0.0.1 -U postgres -tAc "show listen_addresses" | grep -q 127.0.0.2 \
	|| { psql -h 127.0.0.1 -U postgres -qc "alter system set listen_addresses = 'localhost,127.0.0.2'" && pg_ctlcluster $version main restart; }
for db in users switch billing coralapps; do
	psql -h 127.0.0.1 -U postgres -tAc "select 1 from pg_database where datname='$db'" | grep -q 1 \
		|| psql -h 127.0.0.1 -U postgres -qc "create database $db"
done
for part in 001_welrozo 002_welrozo; do
	for schema in $part/src/main/sql/*.sql; do
		[ -e "$schema" ] && psql -h 127.0.0.1 -U postgres -d "$(basename "$schema" .sql)" -v ON_ERROR_STOP=1 -q -f "$schema"
	done
	[ -d $part/src/main/etc ] && cp -r $part/src/main/etc/. /etc/
done
mkdir -p /mnt/upload/avatar /mnt/upload/files /mnt/upload/fax /etc/coraltelecom/collaboration/pdfshare /var/lib/welrozo/collaboration/samples /usr/local/freeswitch/sounds/en/us/callie/ivr /home/backup
cp 001_welrozo/src/main/avatar/generic.jpg /mnt/upload/avatar/
cp 001_welrozo/src/main/avatar/generic.jpg /mnt/upload/
# The call server's command line, here the stand-in's.
ln -sf "$PWD/stubs/freeswitch/fs_cli" /usr/local/bin/fs_cli
# unoconv runs under Debian's python3, the one with the office's uno module.
printf '#!/bin/sh\nexec /usr/bin/python3 /usr/bin/unoconv "$@"\n' > /usr/local/bin/unoconv
chmod +x /usr/local/bin/unoconv
bash stubs/start.sh
