-- Schema of the users database: accounts, roles and the sign-in audit.
CREATE TABLE IF NOT EXISTS m_user (
	id serial PRIMARY KEY,
	username varchar(100) NOT NULL UNIQUE,
	password varchar(100),
	enabled integer DEFAULT 1,
	accountexpired boolean DEFAULT false,
	accountlocked boolean DEFAULT false,
	credentialsexpired boolean DEFAULT false,
	failedattempts integer DEFAULT 0,
	lastpasswordchange timestamp,
	description varchar(200),
	location varchar(200),
	lastlogon timestamp,
	lastlogonip varchar(50)
);

CREATE TABLE IF NOT EXISTS m_role (
	id serial PRIMARY KEY,
	shortcode varchar(50) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS m_userrole (
	"user" integer NOT NULL REFERENCES m_user(id) ON DELETE CASCADE,
	role integer NOT NULL REFERENCES m_role(id),
	PRIMARY KEY ("user", role)
);

CREATE TABLE IF NOT EXISTS autologinhistory (
	id serial PRIMARY KEY,
	application varchar(50),
	ipaddress varchar(50),
	requesturl varchar(500),
	logindate timestamp,
	userid varchar(200),
	useraction varchar(100),
	useractiontime timestamp,
	requeststatus varchar(100)
);
