-- Schema of the switch database: the call server's tables that the program reads and writes.
CREATE SCHEMA IF NOT EXISTS pbx;
CREATE SCHEMA IF NOT EXISTS uc;

CREATE TABLE IF NOT EXISTS pbx.extensions (
	id serial PRIMARY KEY,
	extension varchar(20) NOT NULL,
	sip_password varchar(200),
	assigneduser varchar(100),
	extension_type varchar(20),
	name varchar(200),
	emailid varchar(200),
	rlucode varchar(20),
	password varchar(50),
	remoteusertype varchar(20),
	remoteuserip varchar(50),
	data varchar(500)
);

CREATE TABLE IF NOT EXISTS pbx.extensions_services (
	id serial PRIMARY KEY,
	extension varchar(20) NOT NULL,
	service_code varchar(50) NOT NULL,
	data varchar(200)
);

-- Call-server CLI commands queued for the call server, encrypted.
CREATE TABLE IF NOT EXISTS pbx.t_cliservercommandslog (
	id serial PRIMARY KEY,
	createdon timestamp DEFAULT now(),
	recordcreatedby varchar(100),
	outputfilename varchar(100),
	outputfilepath varchar(500),
	clicommand text,
	servercode varchar(20),
	remoteusertype varchar(20)
);

CREATE TABLE IF NOT EXISTS pbx.m_control_rluserver (
	id serial PRIMARY KEY,
	rlucode varchar(20) NOT NULL,
	virtualip varchar(50)
);

CREATE TABLE IF NOT EXISTS pbx.m_vipmaster (
	id serial PRIMARY KEY,
	officeext varchar(20),
	alternatenumber varchar(50),
	name varchar(200),
	email varchar(200)
);

CREATE TABLE IF NOT EXISTS pbx.directorylist (
	id serial PRIMARY KEY,
	contactno varchar(50),
	contactname varchar(200)
);

CREATE TABLE IF NOT EXISTS pbx.m_conferenceroom (
	id serial PRIMARY KEY,
	roomname varchar(100) NOT NULL,
	did_mapping varchar(100),
	maxparticipants integer,
	active boolean DEFAULT true
);

CREATE TABLE IF NOT EXISTS pbx.t_configureconferencer (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	scheduleddate timestamp,
	fromtime time,
	totime time,
	roomid integer REFERENCES pbx.m_conferenceroom(id),
	mainmoderator varchar(100),
	voicerecognition integer,
	passwordrequired integer,
	dialerassisted integer,
	meetmeconference integer,
	retrycount integer,
	retrydelay integer,
	recording integer,
	nameannouncementrequired integer,
	source varchar(20),
	conferencetype varchar(20),
	rptt integer,
	accesscode varchar(20),
	conferencestage integer,
	active boolean DEFAULT true,
	coral_conf_greetings_path varchar(200)
);

CREATE TABLE IF NOT EXISTS pbx.t_conferenceparticipant (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	t_configureconferencerid integer,
	extensions varchar(50),
	participantname varchar(200),
	mobilenumber varchar(50),
	emailid varchar(200),
	ismoderatorrecord integer DEFAULT 0,
	accesscode varchar(20),
	conferencepassword varchar(20),
	emailsent integer,
	smssent integer,
	dialed boolean,
	dialtry integer
);

CREATE TABLE IF NOT EXISTS pbx.m_conferencecallhistory (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	sipextension varchar(50),
	calluuid uuid,
	callstartepoch bigint,
	callendepoch bigint,
	callendepochmoderator bigint,
	isconferencecall integer,
	conferencetype integer,
	calltype integer,
	callstatus integer,
	isvideocall integer
);

CREATE TABLE IF NOT EXISTS pbx.m_conferencecallhistorydetails (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	headerid integer,
	sipextension varchar(50),
	calluuid uuid
);

CREATE TABLE IF NOT EXISTS uc.m_ownphonebook (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	updatedby varchar(100),
	updatedon timestamp,
	firstname varchar(200),
	company varchar(200),
	designation varchar(200),
	extension bigint,
	phoneoffice varchar(50),
	phonehome varchar(50),
	mobilenumber varchar(50),
	faxnumber varchar(50),
	emailid varchar(200),
	addressone varchar(500),
	addresstwo varchar(500),
	isdisabled boolean DEFAULT false,
	uuid varchar(64)
);

CREATE TABLE IF NOT EXISTS uc.m_customeraccount (
	profileid varchar(100) PRIMARY KEY,
	profilepicurl varchar(100),
	firstname varchar(200),
	lastname varchar(200),
	addressone varchar(500),
	company varchar(200),
	designation varchar(200),
	addresstwo varchar(500),
	phoneoffice varchar(50),
	extension numeric,
	mobilenumber varchar(50),
	faxnumber varchar(50),
	emailid varchar(200),
	phonehome varchar(50),
	createdon timestamp,
	updatedon timestamp
);

-- The chat account of each user.
CREATE TABLE IF NOT EXISTS uc.m_ucusers (
	loginid varchar(100) PRIMARY KEY,
	xmppid varchar(200) NOT NULL,
	xmppkey varchar(200)
);

CREATE OR REPLACE VIEW uc.v_ucusers AS
	SELECT u.loginid, u.xmppid, u.xmppkey, c.profileid, c.firstname, c.designation, c.profilepicurl, c.company, c.emailid,
		c.mobilenumber, c.phoneoffice, c.extension
	FROM uc.m_ucusers u LEFT JOIN uc.m_customeraccount c ON c.profileid = u.loginid;

-- The call server's own channel table (its core database lives here), one row per call leg.
CREATE TABLE IF NOT EXISTS channels (
	uuid varchar(255) PRIMARY KEY,
	direction varchar(32),
	created_epoch integer,
	cid_name varchar(1024),
	cid_num varchar(256),
	dest varchar(1024),
	application varchar(128),
	application_data varchar(4096),
	callstate varchar(64),
	call_uuid varchar(256)
);

-- Two-party calls not in a conference: the inbound leg and the leg bridged to it.
CREATE OR REPLACE VIEW v_conference_activecalls AS
	SELECT a.cid_num, a.dest, a.uuid AS caller_uuid, b.uuid AS callee_uuid, a.callstate AS state
	FROM channels a INNER JOIN channels b ON b.call_uuid = a.uuid AND b.uuid <> a.uuid
	WHERE a.direction = 'inbound' AND coalesce(a.application, '') <> 'conference';

-- The own phone book entry of a user that matches a number (extension or mobile).
CREATE OR REPLACE FUNCTION uc.getownphonebookdata(p_sipextension text, p_username text)
	RETURNS TABLE(id integer, firstname varchar, uuid varchar, extension bigint, mobilenumber varchar) AS $$
	SELECT a.id, a.firstname, a.uuid, a.extension, a.mobilenumber FROM uc.m_ownphonebook a
	WHERE a.createdby = p_username AND (a.extension::text = p_sipextension OR a.mobilenumber = p_sipextension)
	ORDER BY a.id LIMIT 1
$$ LANGUAGE sql STABLE;

-- Gives a booked conference and its participants a new access code of the length asked for.
CREATE OR REPLACE FUNCTION pbx.fn_invitenewparticipant_new(p_conferenceid integer, p_length integer)
	RETURNS varchar AS $$
DECLARE
	v_code varchar;
BEGIN
	LOOP
		v_code := lpad(floor(random() * power(10, p_length))::bigint::text, p_length, '0');
		EXIT WHEN NOT EXISTS (SELECT 1 FROM pbx.t_configureconferencer WHERE accesscode = v_code AND id <> p_conferenceid);
	END LOOP;
	UPDATE pbx.t_configureconferencer SET accesscode = v_code WHERE id = p_conferenceid;
	UPDATE pbx.t_conferenceparticipant SET accesscode = v_code WHERE t_configureconferencerid = p_conferenceid;
	RETURN v_code;
END
$$ LANGUAGE plpgsql;

-- Gives each participant of a booked conference that asks for a password a four-digit one.
CREATE OR REPLACE FUNCTION pbx.fn_generateconferencepassword(p_conferenceid integer)
	RETURNS integer AS $$
	UPDATE pbx.t_conferenceparticipant p SET conferencepassword = lpad(floor(random() * 10000)::int::text, 4, '0')
	FROM pbx.t_configureconferencer c
	WHERE p.t_configureconferencerid = c.id AND c.id = p_conferenceid AND c.passwordrequired = 1;
	SELECT count(*)::integer FROM pbx.t_conferenceparticipant WHERE t_configureconferencerid = p_conferenceid AND conferencepassword IS NOT NULL
$$ LANGUAGE sql;
