#!/usr/bin/env bash
# Instala (pacotes do Debian) e inicia os servidores do AlleNor neste computador: Firebird 3.0 com o banco
# do ERP, MariaDB com o banco do aplicativo mobile, o servidor FTP e o Xvfb (DISPLAY :99). Pode rodar de novo.
set -e
cd "$(dirname "$0")"
. ./AlleNor.properties
FB_SENHA='<DB_PASSWORD>' # a senha do SYSDBA em banco_de_dados/Class_Conexao
pacotes="firebird3.0-server mariadb-server python3-pyftpdlib xvfb"
dpkg -s $pacotes >/dev/null 2>&1 || { apt-get update -qq; DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $pacotes >/dev/null; }

service firebird3.0 start >/dev/null
service mariadb start >/dev/null
until (echo >/dev/tcp/127.0.0.1/$FB_PORTA) 2>/dev/null; do sleep 1; done
. /etc/firebird/3.0/SYSDBA.password
if [ ! -f "$FB_LOCAL" ]; then
    { echo "create database 'localhost:$FB_LOCAL' default character set WIN1252;"; cat sql/firebird.sql; } \
        | isql-fb -q -bail -user SYSDBA -password "$ISC_PASSWORD"
fi
if [ "$ISC_PASSWORD" != "$FB_SENHA" ]; then
    echo "alter user SYSDBA password '$FB_SENHA';" | isql-fb -q -bail -user SYSDBA -password "$ISC_PASSWORD" "localhost:$FB_LOCAL"
    sed -i "s|^ISC_PASSWORD=.*|ISC_PASSWORD=\"$FB_SENHA\"|" /etc/firebird/3.0/SYSDBA.password
fi

mysql < sql/mariadb.sql
mysql -e "create user if not exists '$Mysql_user'@'localhost' identified by '$Mysql_password';
          grant all on pedidos_android.* to '$Mysql_user'@'localhost';"

mkdir -p "$FTP_PASTA"
if ! pgrep -f "pyftpdlib -i $FTP_SERVER -p $FTP_PORT" >/dev/null; then
    nohup /usr/bin/python3 -m pyftpdlib -i $FTP_SERVER -p $FTP_PORT -w -d "$FTP_PASTA" -u "$FTP_USER" -P "$FTP_PASS" \
        >/var/tmp/allenor_ftp.log 2>&1 &
fi
pgrep -f "Xvfb :99" >/dev/null || { nohup Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 & }
until [ -e /tmp/.X11-unix/X99 ] && (echo >/dev/tcp/$FTP_SERVER/$FTP_PORT) 2>/dev/null; do sleep 1; done
