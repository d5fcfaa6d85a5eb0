-- Schema of the billing database (UC_VERSION 3): the calls as the billing side records them.
CREATE TABLE IF NOT EXISTS channels (
	id serial PRIMARY KEY,
	epoch bigint,
	actuallocaluser varchar(50),
	localuser varchar(50),
	localname varchar(200),
	actualremoteuser varchar(50),
	remoteuser varchar(50),
	remotename varchar(200),
	billsec integer DEFAULT 0,
	ucmissedcall integer DEFAULT 0
);

-- Each call from its caller (local side) to its callee (remote side).
CREATE OR REPLACE VIEW v_channels_uc AS
	SELECT id, epoch, to_timestamp(epoch / 1000)::timestamp AS start_stamp, coalesce(actuallocaluser, localuser) AS caller_id_number,
		localname AS caller_id_name, coalesce(actualremoteuser, remoteuser) AS destination_number, billsec
	FROM channels;
