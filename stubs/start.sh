#!/usr/bin/env bash
# Tient lieu de l'environnement d'exécution du programme de signature (poste du signataire, serveur
# applicatif, page web) : un seul script pour le README et la CI.
#
#   stubs/start.sh prepare            jeton SoftHSM2 (et jeton d'une autre AC), librairie de signature
#                                     embarquée dans target/p11siglib, fichiers de paramètres de stubs/data
#   stubs/start.sh server [options]   lance stubs/DocumentServer.java en fond (pid : target/server.pid,
#                                     journal : target/server.log) et attend qu'il réponde ;
#                                     options transmises au serveur (ex. --refuse true)
#   stubs/start.sh stop               arrête ce serveur
#   stubs/start.sh app [fichier] [arguments]
#                                     lance WlSignerMain sur stubs/data/<fichier> (défaut param.properties ;
#                                     un nom en *-https* passe par https://127.0.0.1:8443), crc calculé ;
#                                     si le premier argument commence par "-", les arguments sont passés tels quels
#   stubs/start.sh applet [fichier] [nom=valeur...]
#                                     lance la page hôte stubs/AppletHost.java avec les mêmes paramètres
#
# Variables : SOFTHSM2_CONF (défaut target/softhsm/softhsm2.conf ; target/softhsm-autre-ac/softhsm2.conf
# pour le jeton refusé), HTTP_PORT (8480), HTTPS_PORT (8443), JAVA_OPTS. Sans DISPLAY, l'interface
# s'ouvre dans xvfb-run.
set -e

ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"
TARGET="$ROOT/target"
HTTP_PORT="${HTTP_PORT:-8480}"
HTTPS_PORT="${HTTPS_PORT:-8443}"
P11LIB=/usr/lib/softhsm/libsofthsm2.so
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
PID_FILE="$TARGET/server.pid"
export SOFTHSM2_CONF="${SOFTHSM2_CONF:-$TARGET/softhsm/softhsm2.conf}"

EXPORTS=(--add-modules jdk.crypto.cryptoki
	--add-exports jdk.crypto.cryptoki/sun.security.pkcs11=ALL-UNNAMED
	--add-exports jdk.crypto.cryptoki/sun.security.pkcs11.wrapper=ALL-UNNAMED)
TRUST=(-Djavax.net.ssl.trustStore="$TARGET/softhsm/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit)
CLASSPATH_APP="$TARGET/wlsigner-1.0.0.jar:$TARGET/lib/*:$TARGET/p11siglib"

# URL de base selon le nom du fichier de paramètres
base_url() {
	case "$1" in *-https*) echo "https://127.0.0.1:$HTTPS_PORT" ;; *) echo "http://127.0.0.1:$HTTP_PORT" ;; esac
}

# Interface graphique : écran virtuel si aucun écran
gui() {
	if [ -z "$DISPLAY" ] && command -v xvfb-run > /dev/null; then
		xvfb-run -a "$@"
	else
		"$@"
	fi
}

check_jar() {
	if [ ! -f "$TARGET/wlsigner-1.0.0.jar" ]; then
		echo "target/wlsigner-1.0.0.jar absent : lancer d'abord mvn package" >&2
		exit 1
	fi
	[ -f "$TARGET/p11siglib/p11siglib_wlso_1.9.7.dll" ] || bash "$ROOT/stubs/p11siglib.sh" > /dev/null
}

server_running() {
	[ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2> /dev/null
}

cmd="${1:-}"
[ $# -gt 0 ] && shift
case "$cmd" in
	prepare)
		bash "$ROOT/stubs/softhsm-token.sh" --other-ca "$TARGET/softhsm"
		bash "$ROOT/stubs/p11siglib.sh" "$TARGET/p11siglib"
		bash "$ROOT/stubs/make-param.sh" "http://127.0.0.1:$HTTP_PORT"
		bash "$ROOT/stubs/make-param.sh" "https://127.0.0.1:$HTTPS_PORT"
		;;
	server)
		if server_running; then
			echo "Serveur déjà lancé (pid $(cat "$PID_FILE"))"
			exit 0
		fi
		mkdir -p "$TARGET"
		"$JAVA" "$ROOT/stubs/DocumentServer.java" --http "$HTTP_PORT" --https "$HTTPS_PORT" \
			--data "$ROOT/stubs/data" --uploads "$TARGET/uploads" --softhsm "$TARGET/softhsm" "$@" \
			> "$TARGET/server.log" 2>&1 &
		echo $! > "$PID_FILE"
		for _ in $(seq 1 60); do
			if curl -s -o /dev/null "http://127.0.0.1:$HTTP_PORT/"; then
				echo "Serveur prêt (pid $(cat "$PID_FILE"), journal target/server.log)"
				exit 0
			fi
			server_running || break
			sleep 0.5
		done
		echo "Le serveur ne répond pas :" >&2
		cat "$TARGET/server.log" >&2
		exit 1
		;;
	stop)
		if server_running; then
			kill "$(cat "$PID_FILE")"
			for _ in $(seq 1 20); do server_running || break; sleep 0.25; done
			echo "Serveur arrêté (pid $(cat "$PID_FILE"))"
		fi
		rm -f "$PID_FILE"
		;;
	app)
		check_jar
		if [ $# -gt 0 ] && [ "${1#-}" != "$1" ]; then
			args=("$@")
		else
			file="${1:-param.properties}"
			[ $# -gt 0 ] && shift
			base="$(base_url "$file")"
			args=(-urlparam "$base/param/$file" -crcparam "$(sha256sum "stubs/data/$file" | cut -d' ' -f1)"
				-p11lib "$P11LIB" -urlcallback "$base/callback" "$@")
		fi
		# shellcheck disable=SC2086
		gui "$JAVA" "${EXPORTS[@]}" "${TRUST[@]}" $JAVA_OPTS -cp "$CLASSPATH_APP" \
			net.drarimex.wls.wlsigner.WlSignerMain "${args[@]}"
		;;
	applet)
		check_jar
		if [ $# -gt 0 ] && [ "${1#*=}" != "$1" ]; then
			args=("$@")
		else
			file="${1:-param.properties}"
			[ $# -gt 0 ] && shift
			args=(urlparam="$(base_url "$file")/param/$file"
				crcparam="$(sha256sum "stubs/data/$file" | cut -d' ' -f1)" P11Lib="$P11LIB" "$@")
		fi
		# shellcheck disable=SC2086
		gui "$JAVA" "${EXPORTS[@]}" "${TRUST[@]}" $JAVA_OPTS -cp "$CLASSPATH_APP" \
			"$ROOT/stubs/AppletHost.java" "${args[@]}"
		;;
	*)
		sed -n '2,22p' "$0"
		exit 2
		;;
esac
