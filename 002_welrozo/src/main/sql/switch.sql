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

-- The operator-console servers (RLU) and the address their SOAP service and dialplan page answer on.
INSERT INTO pbx.m_control_rluserver(id, rlucode, virtualip) VALUES (1, 'RLU1', '127.0.0.2') ON CONFLICT (id) DO UPDATE SET virtualip = excluded.virtualip;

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
	coral_conf_greetings_path varchar(200),
	modifiedby varchar(100),
	modifiedon timestamp,
	moderatordssessionid varchar(100),
	moderatordssessionidwbs varchar(100),
	moderatordssessionidppt varchar(100)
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
	updatedon timestamp,
	accountno varchar(50),
	zippostalcode varchar(20),
	countryid varchar(20),
	stateid varchar(20),
	cityid varchar(20),
	districtid varchar(20),
	servicetype varchar(20),
	isdisabled boolean DEFAULT false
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

-- The call server nodes of the cluster: nodeip is where the message broker of each listens.
CREATE TABLE IF NOT EXISTS pbx.m_nodeconfiguration (
	id serial PRIMARY KEY,
	servercode varchar(20) NOT NULL UNIQUE,
	nodeip varchar(50),
	ipaddress varchar(50)
);
INSERT INTO pbx.m_nodeconfiguration(servercode, nodeip, ipaddress) VALUES ('1', '127.0.0.1', '127.0.0.1') ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS pbx.m_systemconfigs (
	id serial PRIMARY KEY,
	email_mailserverurl varchar(200),
	systemcallingnum varchar(50),
	smsurl varchar(200),
	sendwhatsappmessage integer DEFAULT 0,
	ngx_authuser varchar(50),
	ngx_vmmwicode varchar(20),
	ngx_loggercode varchar(20)
);
INSERT INTO pbx.m_systemconfigs(id, email_mailserverurl) VALUES (1, 'https://127.0.0.1/mail') ON CONFLICT DO NOTHING;

-- Notification types, in the message type numbers the broker messages carry.
CREATE TABLE IF NOT EXISTS uc.m_notificationtype (
	id integer PRIMARY KEY,
	code varchar(50) NOT NULL
);
INSERT INTO uc.m_notificationtype(id, code) VALUES (1, 'vmNotify'), (2, 'faxNotify'), (3, 'fileUploadNotify'),
	(4, 'missedCallNotify'), (5, 'callBackNotify'), (6, 'messageNotify') ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS uc.t_notification (
	id serial PRIMARY KEY,
	createdon timestamp DEFAULT now(),
	messageid varchar(100),
	messagetype varchar(10),
	fromuser varchar(100),
	touser varchar(100),
	loginid varchar(100),
	source varchar(20),
	ismessagenotified boolean DEFAULT false,
	ismessageread boolean DEFAULT false,
	messagereadtime timestamp,
	messagereadby varchar(100)
);

CREATE TABLE IF NOT EXISTS uc.m_userextensiontagging (
	id serial PRIMARY KEY,
	extensions varchar(20),
	loginid varchar(100),
	loginname varchar(100)
);

-- Call detail records of the call server; cc_record_filename is the recording or received fax.
CREATE TABLE IF NOT EXISTS pbx.t_cdr (
	id serial PRIMARY KEY,
	caller_id_number varchar(50),
	caller_id_name varchar(200),
	destination_number varchar(50),
	start_stamp timestamp,
	billsec integer,
	hangup_cause varchar(100),
	cc_record_filename varchar(500)
);

CREATE TABLE IF NOT EXISTS pbx.feature_cdr (
	id serial PRIMARY KEY,
	start_stamp timestamp,
	cc_record_filename varchar(500)
);

CREATE TABLE IF NOT EXISTS pbx.t_sendfaxprogress (
	id serial PRIMARY KEY,
	fileid varchar(100),
	event_date_local timestamp,
	caller_orig_caller_id_number varchar(50),
	caller_destination_number varchar(50),
	fax_success integer,
	fax_result_code integer,
	fax_result_text varchar(200),
	fax_document_transferred_pages integer,
	fax_document_total_pages integer,
	fax_image_resolution varchar(50),
	fax_image_size integer,
	fax_bad_rows integer,
	fax_transfer_rate integer,
	remarks1 varchar(200),
	remarks2 varchar(200),
	variable_coral_app varchar(50),
	variable_fax_filename varchar(500)
);

-- The call server's voicemail store.
CREATE TABLE IF NOT EXISTS public.voicemail_msgs (
	coralid serial PRIMARY KEY,
	created_epoch integer,
	read_epoch integer,
	username varchar(255),
	domain varchar(255),
	uuid varchar(255),
	cid_name varchar(255),
	cid_number varchar(255),
	in_folder varchar(255),
	file_path varchar(255),
	message_len integer,
	flags varchar(255),
	read_flags varchar(255),
	forwarded_by varchar(255)
);

CREATE TABLE IF NOT EXISTS uc.t_fileuploads (
	id serial PRIMARY KEY,
	fileid varchar(100) NOT NULL,
	fromuser varchar(100),
	touser varchar(100),
	filename varchar(500),
	filelocation varchar(500),
	filetype varchar(100),
	createdon timestamp,
	updatedon timestamp
);

CREATE TABLE IF NOT EXISTS uc.t_faxtransferdetails (
	id serial PRIMARY KEY,
	uuid varchar(100),
	keyvalue numeric,
	sourceuser varchar(100),
	destinationuser varchar(100),
	remarks varchar(500),
	createdon timestamp,
	updatedon timestamp
);

CREATE TABLE IF NOT EXISTS uc.t_vmtransferdetails (LIKE uc.t_faxtransferdetails INCLUDING ALL);

CREATE TABLE IF NOT EXISTS uc.t_braodcastsmessagedetails (
	id serial PRIMARY KEY,
	uuid varchar(100),
	broadcasttype varchar(50),
	sourceuser varchar(100),
	destinationuser varchar(2000),
	message text,
	createdon timestamp,
	updatedon timestamp
);

CREATE TABLE IF NOT EXISTS uc.m_channelslist (
	id serial PRIMARY KEY,
	channelsname varchar(100) NOT NULL
);

-- The extensions that may call on each channel.
CREATE TABLE IF NOT EXISTS uc.m_userchannelstagging (
	id serial PRIMARY KEY,
	channelscode integer REFERENCES uc.m_channelslist(id),
	extensions integer,
	active boolean DEFAULT true
);

CREATE TABLE IF NOT EXISTS uc.t_sendfaxdetails (
	id serial PRIMARY KEY,
	createdby varchar(100),
	createdon timestamp DEFAULT now(),
	fromuser varchar(100),
	touser varchar(100),
	filename varchar(500),
	filelocation varchar(500),
	fullfilepath varchar(500),
	filetype varchar(100),
	fileid varchar(100),
	laststatus varchar(100),
	currentstatus varchar(100)
);

-- What the directory search finds: each phone extension under its user's name.
CREATE OR REPLACE VIEW uc.vw_extensionserach AS
	SELECT lower(coalesce(c.firstname, e.name, '') || ' ' || e.extension) AS searchtext, coalesce(c.firstname, e.name, e.extension) AS accountname, e.extension
	FROM pbx.extensions e LEFT JOIN uc.m_customeraccount c ON c.profileid = e.assigneduser
	WHERE e.extension_type = 'phone';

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
