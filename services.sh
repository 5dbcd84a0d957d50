#!/usr/bin/env bash
# Installs (when missing) and starts the services the data center needs, all on 127.0.0.1:
# MariaDB (database `datacenter`), Redis, and the Mosquitto MQTT broker (anonymous, port 1883).
# No systemd here: the daemons are started directly. Safe to run again.
set -euo pipefail
if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null || ! command -v mosquitto >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server mosquitto >/dev/null
fi
up() { for _ in $(seq 1 60); do eval "$1" >/dev/null 2>&1 && return 0; sleep 0.5; done; echo "$2 did not start" >&2; exit 1; }
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &)
  up "mariadb-admin ping" MariaDB
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS datacenter DEFAULT CHARSET utf8mb4;
  CREATE USER IF NOT EXISTS 'datacenter'@'127.0.0.1' IDENTIFIED BY 'datacenter';
  CREATE USER IF NOT EXISTS 'datacenter'@'localhost' IDENTIFIED BY 'datacenter';
  GRANT ALL ON datacenter.* TO 'datacenter'@'127.0.0.1'; GRANT ALL ON datacenter.* TO 'datacenter'@'localhost';"
redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 || { redis-server --bind 127.0.0.1 --port 6379 --dir /tmp --daemonize yes >/dev/null; up "redis-cli -h 127.0.0.1 ping" Redis; }
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > /tmp/mosquitto.conf
  mosquitto -c /tmp/mosquitto.conf -d
  up "exec 3<>/dev/tcp/127.0.0.1/1883" Mosquitto
fi
echo "services: MariaDB, Redis and Mosquitto are up on 127.0.0.1"
