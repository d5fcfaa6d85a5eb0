#!/usr/bin/env python3
# A stand-in for the FreeSWITCH call server's Event Socket (ESL), used to run and test the program
# here; it is not the real FreeSWITCH. It keeps channels and conferences in memory, answers the
# api commands that the program sends (see the commandDialer classes) and mirrors its channels into
# the table `channels` of the switch database, which the program reads.
#
#   python3 stubs/freeswitch/freeswitch.py [--host 127.0.0.1] [--port 8021] [--password ClueCon]
#       [--db 'host=127.0.0.1 port=5432 dbname=switch user=postgres'] [--verto-users 1003,1004]
#       [--local-ip 127.0.0.1]
#
# Reply bodies always end with a newline, are never empty and are pure ASCII (other characters are
# sent as &#N; references): the Java clients stop reading once they hold as many characters as the
# Content-Length says, counting lines they get from readLine().

import argparse
import socketserver
import sys
import threading
import time
import uuid
from xml.sax.saxutils import escape, quoteattr

try:
    import psycopg2
except ImportError:
    # Debian's python3-psycopg2 lives here; reach it when another python3 (e.g. pyenv) runs this.
    sys.path.append('/usr/lib/python3/dist-packages')
    try:
        import psycopg2
    except ImportError:
        psycopg2 = None

COLUMNS = ('uuid', 'direction', 'created_epoch', 'cid_name', 'cid_num', 'dest', 'application',
           'application_data', 'callstate', 'call_uuid')
# A destination in one of these dialplan contexts (or any room named conf_...) is a conference room.
CONFERENCE_CONTEXTS = ('audioconf', 'videoconf', 'default', 'addconference', 'confname_announcement')
# conference <room> <action> <member id>: the member flag each action sets.
MEMBER_ACTIONS = {
    'mute': ('can_speak', False), 'unmute': ('can_speak', True),
    'deaf': ('can_hear', False), 'undeaf': ('can_hear', True),
    'vmute': ('video_muted', True), 'unvmute': ('video_muted', False),
}


def log(text):
    print(time.strftime('%Y-%m-%d %H:%M:%S ') + text, flush=True)


def split_outside_quotes(text, separator):
    """Splits text at separator, except inside single quotes."""
    parts, current, quoted = [], '', False
    for char in text:
        if char == "'":
            quoted = not quoted
        if char == separator and not quoted:
            parts.append(current)
            current = ''
        else:
            current += char
    parts.append(current)
    return parts


def unquote(value):
    value = value.strip()
    if len(value) >= 2 and value[0] == value[-1] == "'":
        return value[1:-1]
    return value


def parse_assignments(text, separator):
    """'a=1,b='x, y'' -> {'a': '1', 'b': 'x, y'}"""
    result = {}
    for item in split_outside_quotes(text, separator):
        name, _, value = item.partition('=')
        if name.strip():
            result[name.strip()] = unquote(value)
    return result


def endpoint_number(endpoint):
    """user/1001, sofia/internal/1001@host, sofia/gateway/gw/1001, verto.rtc/1001 -> 1001"""
    parts = endpoint.split('/')
    if parts[0] == 'sofia' and len(parts) > 3 and parts[1] == 'gateway':
        number = parts[3]
    elif parts[0] == 'sofia' and len(parts) > 2:
        number = parts[2]
    else:
        number = parts[1] if len(parts) > 1 else parts[0]
    return number.split('@')[0]


class ChannelTable:
    """The table channels in PostgreSQL. Failures are logged and otherwise ignored."""

    def __init__(self, dsn):
        self.dsn = dsn
        self.conn = None

    def run(self, sql, args=()):
        if psycopg2 is None:
            return []
        try:
            if self.conn is None or self.conn.closed:
                self.conn = psycopg2.connect(self.dsn, connect_timeout=3)
                self.conn.autocommit = True
            with self.conn.cursor() as cursor:
                cursor.execute(sql, args)
                if cursor.description is None:
                    return []
                names = [column[0] for column in cursor.description]
                return [dict(zip(names, row)) for row in cursor.fetchall()]
        except Exception as error:
            log('warning: channels table not reachable, keeping channels in memory only: %s'
                % ' '.join(str(error).split()))
            if self.conn is not None:
                self.conn.close()
            self.conn = None
            return []

    def save(self, channel):
        self.run('INSERT INTO channels (%s) VALUES (%s) ON CONFLICT (uuid) DO UPDATE SET %s' % (
            ', '.join(COLUMNS), ', '.join(['%s'] * len(COLUMNS)),
            ', '.join('%s = EXCLUDED.%s' % (column, column) for column in COLUMNS[1:])),
            [channel[column] for column in COLUMNS])

    def delete(self, channel_uuid):
        self.run('DELETE FROM channels WHERE uuid = %s', [channel_uuid])

    def call_legs(self, channel_uuid):
        """The row of the channel and of the other leg of its call (call_uuid either way)."""
        return self.run('SELECT ' + ', '.join(COLUMNS) + ' FROM channels WHERE uuid = %s'
                        ' OR call_uuid = %s OR uuid = (SELECT call_uuid FROM channels WHERE uuid = %s)',
                        [channel_uuid] * 3)


class Switch:
    """Channels and conferences; every api command runs under one lock."""

    def __init__(self, dsn, verto_users, local_ip):
        self.lock = threading.RLock()
        self.channels = {}      # uuid -> channel: the COLUMNS plus 'vars' and 'live'
        self.conferences = {}   # room -> {'name', 'uuid', 'started', 'members': [member, ...]}
        self.next_member_id = 1
        self.sessions = 0
        self.started = time.time()
        self.verto_users = verto_users
        self.globals = {'local_ip_v4': local_ip}
        self.table = ChannelTable(dsn)
        self.commands = {
            'status': self.status, 'bgapi': self.bgapi, 'originate': self.originate,
            'uuid_setvar': self.uuid_setvar, 'uuid_setvar_multi': self.uuid_setvar_multi,
            'uuid_dual_transfer': self.uuid_dual_transfer, 'conference': self.conference,
            'show': self.show, 'global_getvar': self.global_getvar, 'verto': self.verto,
        }

    def api(self, line):
        name, _, args = line.strip().partition(' ')
        command = self.commands.get(name)
        if command is None:
            return '-ERR %s Command not found!\n' % name
        with self.lock:
            try:
                return command(args.strip())
            except Exception as error:
                log('error in %s: %r' % (name, error))
                return '-ERR %s\n' % error

    def run_job(self, job, line):
        """What bgapi runs; it runs at once (so in order), and its result only goes to the log."""
        log('job %s: %s' % (job, self.api(line).strip()))

    # channels and conferences

    def channel(self, channel_uuid):
        """The channel with that uuid; one that holds only variables so far if it is unknown."""
        if channel_uuid not in self.channels:
            self.channels[channel_uuid] = dict({column: None for column in COLUMNS},
                                               uuid=channel_uuid, vars={}, live=False)
        return self.channels[channel_uuid]

    def new_channel(self, number, variables):
        self.sessions += 1
        channel = self.channel(str(uuid.uuid4()))
        channel.update(direction='outbound', created_epoch=int(time.time()), cid_num=number,
                       cid_name=(variables.get('conference_user_name')
                                 or variables.get('origination_caller_id_name') or number),
                       dest='', application='', application_data='', callstate='ACTIVE',
                       vars=dict(variables), live=True)
        return channel

    def partner(self, channel):
        for other in self.channels.values():
            if other is not channel and (
                    other['call_uuid'] == channel['uuid'] or channel['call_uuid'] == other['uuid']):
                return other
        return None

    def join(self, channel, room, context, has_video, flags=''):
        """Puts the channel into conference room as a new member, and saves its row."""
        self.leave(channel['uuid'])
        conference = self.conferences.setdefault(room, {
            'name': room, 'uuid': str(uuid.uuid4()), 'started': time.time(), 'members': []})
        flags = set((channel['vars'].get('conference_member_flags', '') + '|' + flags).split('|'))
        conference['members'].append({
            'id': self.next_member_id, 'uuid': channel['uuid'], 'joined': time.time(),
            'name': channel['vars'].get('conference_user_name') or channel['cid_name'] or channel['cid_num'] or '',
            'number': channel['cid_num'] or '', 'has_video': has_video,
            'can_hear': 'deaf' not in flags, 'can_speak': 'mute' not in flags,
            'video_muted': 'vmute' in flags, 'is_moderator': 'moderator' in flags,
            'end_conference': 'endconf' in flags,
        })
        self.next_member_id += 1
        channel.update(dest=room, application='conference', application_data=room + '@' + context,
                       callstate='ACTIVE', live=True)
        self.table.save(channel)

    def leave(self, channel_uuid):
        """Takes the channel out of its conference, if any; an empty conference ends."""
        for conference in list(self.conferences.values()):
            for member in conference['members']:
                if member['uuid'] == channel_uuid:
                    conference['members'].remove(member)
                    if not conference['members']:
                        del self.conferences[conference['name']]
                    return

    def hangup(self, channel_uuid):
        self.leave(channel_uuid)
        self.channels.pop(channel_uuid, None)
        self.table.delete(channel_uuid)

    # api commands

    def status(self, args):
        up = int(time.time() - self.started)
        return ('UP 0 years, %d days, %d hours, %d minutes, %d seconds, 0 milliseconds, 0 microseconds\n'
                'FreeSWITCH stand-in is ready\n'
                '%d session(s) since startup\n'
                '%d session(s) active\n'
                '%d conference(s) running\n'
                % (up // 86400, up // 3600 % 24, up // 60 % 60, up % 60, self.sessions,
                   len([c for c in self.channels.values() if c['live']]), len(self.conferences)))

    def bgapi(self, args):
        job = str(uuid.uuid4())
        self.run_job(job, args)
        return '+OK Job-UUID: %s\n' % job

    def originate(self, args):
        """originate {var=value,...}<endpoint> <room or number> [XML <context>] | &app(args)"""
        variables = {}
        if args.startswith('{'):
            head = split_outside_quotes(args[1:], '}')
            if len(head) < 2:
                return '-ERR invalid variables in originate\n'
            variables = parse_assignments(head[0], ',')
            args = '}'.join(head[1:]).strip()
        endpoint, _, destination = args.partition(' ')
        destination = destination.strip()
        if not endpoint or not destination:
            return '-ERR Usage: originate <call url> <exten>|&<application>(<args>) [XML <context>]\n'
        number = endpoint_number(endpoint)
        if endpoint.startswith('verto.rtc/') and number not in self.verto_users:
            return '-ERR USER_NOT_REGISTERED\n'
        channel = self.new_channel(number, variables)
        has_video = endpoint.startswith('verto.rtc/')
        if destination.startswith('&'):
            application, _, data = destination[1:].partition('(')
            data = data.partition(')')[0]
            if application == 'conference':
                # room[@profile][+pin][+flags{mute|moderator}]
                parts = data.split('+')
                room, _, profile = parts[0].partition('@')
                flags = next((part[6:].rstrip('}') for part in parts if part.startswith('flags{')), '')
                self.join(channel, room, profile or 'default', has_video, flags)
            else:
                channel.update(dest=number, application=application, application_data=data)
                self.table.save(channel)
        else:
            words = destination.split()
            context = words[2] if len(words) > 2 else 'default'
            if context in CONFERENCE_CONTEXTS or words[0].startswith('conf_'):
                self.join(channel, words[0], context, has_video or context == 'videoconf')
            else:
                self.bridge(channel, words[0])
        return '+OK %s\n' % channel['uuid']

    def bridge(self, channel, number):
        """The dialplan calls number and bridges it: a B-leg whose call_uuid is the A-leg."""
        other = self.new_channel(number, {})
        other.update(dest=number, call_uuid=channel['uuid'])
        channel.update(dest=number, application='bridge', application_data='user/' + number)
        self.table.save(channel)
        self.table.save(other)

    def uuid_setvar(self, args):
        words = args.split(None, 2)
        if len(words) < 2:
            return '-ERR Usage: uuid_setvar <uuid> <var> [value]\n'
        variables = self.channel(words[0])['vars']
        if len(words) == 3:
            variables[words[1]] = unquote(words[2])
        else:
            variables.pop(words[1], None)
        return '+OK\n'

    def uuid_setvar_multi(self, args):
        channel_uuid, _, assignments = args.partition(' ')
        if not assignments.strip():
            return '-ERR Usage: uuid_setvar_multi <uuid> <var>=<value>;<var>=<value>...\n'
        self.channel(channel_uuid)['vars'].update(parse_assignments(assignments, ';'))
        return '+OK\n'

    def uuid_dual_transfer(self, args):
        """uuid_dual_transfer <uuid> <room>/XML/<context> <room>/XML/<context>: the channel goes
        to the first room and the other leg of its call to the second, both as members."""
        words = args.split()
        if len(words) != 3:
            return '-ERR Usage: uuid_dual_transfer <uuid> <dest>[/<dialplan>][/<context>] <dest>...\n'
        # The call was set up outside this stand-in: read both legs from the table.
        for row in self.table.call_legs(words[0]):
            self.channel(row['uuid']).update(row, live=True)
        if words[0] not in self.channels:
            return '-ERR No such channel!\n'
        channel = self.channels[words[0]]
        other = self.partner(channel)
        legs = [(channel, words[1])]
        if other is not None:
            a_leg, b_leg = (other, channel) if channel['call_uuid'] == other['uuid'] else (channel, other)
            # The B-leg's row may show the caller's number; its party is the A-leg's destination.
            if not b_leg['cid_num'] or b_leg['cid_num'] == a_leg['cid_num']:
                if a_leg['application'] != 'conference':
                    b_leg['cid_num'] = a_leg['dest'] or b_leg['dest'] or b_leg['cid_num']
            legs.append((other, words[2]))
        for leg, target in legs:
            parts = target.split('/')
            context = parts[2] if len(parts) > 2 else 'default'
            self.join(leg, parts[0], context, context == 'videoconf')
        return '+OK\n'

    def conference(self, args):
        """conference <room> xml_list|list|mute|unmute|deaf|undeaf|vmute|unvmute|kick [<id>|all]"""
        words = args.split()
        if len(words) < 2:
            return '-ERR Usage: conference <room> <command> [<member id>]\n'
        room, action, target = words[0], words[1], words[2] if len(words) > 2 else ''
        conference = self.conferences.get(room)
        if conference is None:
            return '-ERR Conference %s not found\n' % room
        if action == 'xml_list':
            return self.xml_list(conference)
        if action == 'list':
            return ''.join('%d;%s;%s;%s;%s;0;0;100\n' % (
                member['id'], member['uuid'], member['name'], member['number'],
                '|'.join(flag for flag in ('can_hear', 'can_speak', 'has_video', 'video_muted',
                                           'is_moderator', 'end_conference') if member[flag]))
                for member in conference['members'])
        if action not in MEMBER_ACTIONS and action != 'kick':
            return '-ERR Unknown conference command %s\n' % action
        members = [member for member in conference['members']
                   if target in ('all', str(member['id']))]
        if not members:
            return '-ERR Member %s not found in conference %s\n' % (target, room)
        if action == 'kick':
            for member in members:
                self.hangup(member['uuid'])
            # When the last member with endconf has gone, the conference ends for everyone.
            rest = self.conferences.get(room, {'members': []})['members']
            if any(m['end_conference'] for m in members) and not any(m['end_conference'] for m in rest):
                for member in list(rest):
                    self.hangup(member['uuid'])
        else:
            flag, value = MEMBER_ACTIONS[action]
            for member in members:
                member[flag] = value
        return '+OK %s %s\n' % (action, target)

    def xml_list(self, conference):
        now = time.time()
        lines = ['<?xml version="1.0"?>', '<conferences>',
                 '<conference name=%s member-count="%d" ghost-count="0" rate="8000" uuid="%s" running="true"'
                 ' answered="true" enforce_min="true" dynamic="true" run_time="%d">' % (
                     quoteattr(conference['name']), len(conference['members']), conference['uuid'],
                     now - conference['started']),
                 '<members>']
        for position, member in enumerate(conference['members']):
            flags = [('can_hear', member['can_hear']), ('can_speak', member['can_speak']),
                     ('mute_detect', False), ('talking', False), ('has_video', member['has_video']),
                     ('video_bridge', False), ('has_floor', position == 0),
                     ('is_moderator', member['is_moderator']), ('end_conference', member['end_conference']),
                     ('is_ghost', False), ('video_muted', member['video_muted'])]
            fields = [('uuid', member['uuid']),
                      ('caller_id_name', escape(member['name']).replace(' ', '%20')),
                      ('caller_id_number', escape(member['number'])),
                      ('join_time', int(now - member['joined'])), ('last_talking', 0), ('energy', 100),
                      ('volume_in', 0), ('volume_out', 0), ('output-volume', 0), ('input-volume', 0),
                      ('auto-adjusted-input-volume', 0)]
            lines += ['<member type="caller">', '<id>%d</id>' % member['id'], '<flags>']
            lines += ['<%s>%s</%s>' % (name, 'true' if value else 'false', name) for name, value in flags]
            lines.append('</flags>')
            lines += ['<%s>%s</%s>' % (name, value, name) for name, value in fields]
            lines.append('</member>')
        lines += ['</members>', '</conference>', '</conferences>']
        return '\n'.join(lines) + '\n'

    def show(self, args):
        if args != 'channels':
            return '-ERR Usage: show channels\n'
        live = [channel for channel in self.channels.values() if channel['live']]
        lines = ['uuid,direction,cid_num,dest,application']
        lines += [','.join(str(channel[column] or '') for column in
                           ('uuid', 'direction', 'cid_num', 'dest', 'application')) for channel in live]
        return '\n'.join(lines) + '\n\n%d total.\n' % len(live)

    def global_getvar(self, args):
        if not args:
            return ''.join('%s=%s\n' % item for item in sorted(self.globals.items()))
        if args not in self.globals:
            return '-ERR no such variable %s\n' % args
        return self.globals[args] + '\n'

    def verto(self, args):
        if args != 'status':
            return '-ERR Usage: verto status\n'
        # No digits here but in the users' lines: the program counts lines with grep -c <ext>.
        return 'Name\tType\tState\n' + ''.join(
            'verto.rtc/%s\tclient\tREGISTERED\n' % user for user in self.verto_users)


class Connection(socketserver.StreamRequestHandler):
    """One event socket connection: auth, then api / bgapi / exit commands, each ending in a blank line."""

    def handle(self):
        switch = self.server.switch
        peer = '%s:%d' % self.client_address[:2]
        log('%s connected' % peer)
        try:
            self.send('Content-Type: auth/request\n\n')
            authenticated = False
            while True:
                message = self.read_message()
                if message is None:
                    break
                command = message[0].strip()
                if not authenticated:
                    log('%s > %s' % (peer, 'auth ********' if command.startswith('auth ') else command))
                    if command != 'auth ' + self.server.password:
                        self.reply('-ERR invalid')
                        break
                    authenticated = True
                    self.reply('+OK accepted')
                    continue
                log('%s > %s' % (peer, command))
                if command.startswith('api '):
                    body = switch.api(command[4:])
                    log('%s < %s' % (peer, body.split('\n')[0]))
                    data = body.encode('ascii', 'xmlcharrefreplace')
                    self.send('Content-Type: api/response\nContent-Length: %d\n\n' % len(data), data)
                elif command.startswith('bgapi '):
                    job = str(uuid.uuid4())
                    self.send('Content-Type: command/reply\nReply-Text: +OK Job-UUID: %s\nJob-UUID: %s\n\n'
                              % (job, job))
                    switch.run_job(job, command[6:])
                elif command == 'exit':
                    self.reply('+OK bye')
                    break
                else:
                    self.reply('-ERR command not found')
        except OSError as error:
            log('%s: %s' % (peer, error))
        log('%s disconnected' % peer)

    def read_message(self):
        """The lines up to the next blank line (leading blank lines skipped); None at the end."""
        lines = []
        while True:
            raw = self.rfile.readline()
            if not raw:
                return None
            line = raw.decode('utf-8', 'replace').rstrip('\r\n')
            if line:
                lines.append(line)
            elif lines:
                return lines

    def reply(self, text):
        self.send('Content-Type: command/reply\nReply-Text: %s\n\n' % text)

    def send(self, head, body=b''):
        self.wfile.write(head.encode('ascii') + body)
        self.wfile.flush()


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the FreeSWITCH event socket (not the real thing).')
    parser.add_argument('--host', default='127.0.0.1', help='address to listen on (127.0.0.1)')
    parser.add_argument('--port', type=int, default=8021, help='port to listen on (8021)')
    parser.add_argument('--password', default='ClueCon', help='event socket password (ClueCon)')
    parser.add_argument('--db', default='host=127.0.0.1 port=5432 dbname=switch user=postgres',
                        help='libpq DSN of the database holding the table channels')
    parser.add_argument('--verto-users', default='', help='registered verto users, e.g. 1003,1004')
    parser.add_argument('--local-ip', default='127.0.0.1', help='value of global_getvar local_ip_v4')
    args = parser.parse_args()

    switch = Switch(args.db, [user.strip() for user in args.verto_users.split(',') if user.strip()],
                    args.local_ip)
    if psycopg2 is None:
        log('warning: psycopg2 is not installed, channels are kept in memory only')
    else:
        switch.table.run('SELECT 1 FROM channels LIMIT 1')
    server = Server((args.host, args.port), Connection)
    server.switch = switch
    server.password = args.password
    log('FreeSWITCH stand-in listening on %s:%d' % (args.host, args.port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == '__main__':
    main()
