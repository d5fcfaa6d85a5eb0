-- Schema of the switch database: the call server's tables that the program reads and writes.
CREATE SCHEMA IF NOT EXISTS pbx;

CREATE TABLE IF NOT EXISTS pbx.extensions (
	id serial PRIMARY KEY,
	extension varchar(20) NOT NULL,
	sip_password varchar(200),
	assigneduser varchar(100),
	extension_type varchar(20)
);
