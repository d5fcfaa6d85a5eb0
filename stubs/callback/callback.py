#!/usr/bin/env python3
# A stand-in for the callback service, used to run and test the program here; it is not the real
# callback service. It serves callback records (com.welrozo.bl.user.CallBackDetails as JSON) to the
# program's GET /callbackdataget, which asks http://127.0.0.1:8989/getAllCallBackByNumber/<ext>
# once per extension tagged to the logged-in user.
#
#   python3 stubs/callback/callback.py [--host 127.0.0.1] [--port 8989]
#       [--data stubs/callback/callbacks.json]
#
# Records come from two places, served in this order:
#   - the data file (a JSON array of records), read again on every request, so a test may rewrite
#     it at any time; a missing file counts as no records;
#   - records added with POST /callbacks (one JSON record or an array of them), kept in memory
#     until DELETE /callbacks or a restart.
#
#   GET    /getAllCallBackByNumber/<number>  records whose toUser equals <number> exactly (JSON array)
#   GET    /callbacks                        every record, file ones then posted ones (JSON array)
#   POST   /callbacks                        add record(s); 201 with the added records
#   DELETE /callbacks                        forget the posted records (the data file is untouched)
#
# A record may hold only the properties of CallBackDetails, named as its getters and setters imply
# (Jackson 1), with JSON types that fit the Java fields; any property may be left out, and Jackson
# then leaves the field at its default. Anything else is refused (400 for POST, 500 for a bad data
# file) so that a typo shows at once instead of as a silently missing value. Replies are pure ASCII
# JSON (the program reads them with the platform charset).

import argparse
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

# property -> Java type of the CallBackDetails field
PROPERTIES = {
    'id': 'Long',
    'createdOn': 'String',
    'fromUser': 'String',
    'toUser': 'String',
    'noOfTry': 'int',
    'waitForActivity': 'boolean',
    'lastDisposition': 'String',
    'updatettime_Waitforactivity': 'String',
    'expired': 'boolean',
    'expiredReason': 'String',
    'initiated': 'boolean',
    'detected': 'boolean',
    'schedule_Epoch': 'Long',
    'updatettime_Fromstatus': 'String',
    'updatettime_Tostatus': 'String',
    'updatettime_Callbackstatus': 'String',
    'updatettime_Attemptcallback': 'String',
    'callBackId': 'String',
    'hostName': 'String',
    'name': 'String',
}
INT_RANGE = {'int': (-2 ** 31, 2 ** 31 - 1), 'Long': (-2 ** 63, 2 ** 63 - 1)}

DEFAULT_DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'callbacks.json')


class BadRecord(ValueError):
    pass


def check_record(record, where):
    """Raises BadRecord unless record is an object that CallBackDetails can take."""
    if not isinstance(record, dict):
        raise BadRecord('%s: a record must be a JSON object, not %s' % (where, type(record).__name__))
    for key, value in record.items():
        java = PROPERTIES.get(key)
        if java is None:
            raise BadRecord('%s: unknown property %r; allowed: %s' % (where, key, ', '.join(PROPERTIES)))
        if java == 'String':
            ok = value is None or isinstance(value, str)
        elif java == 'boolean':
            ok = isinstance(value, bool)
        else:  # int (primitive, no null) or Long (boxed, null allowed)
            ok = (value is None and java == 'Long') or (
                isinstance(value, int) and not isinstance(value, bool)
                and INT_RANGE[java][0] <= value <= INT_RANGE[java][1])
        if not ok:
            raise BadRecord('%s: property %r must fit a Java %s, got %s' % (where, key, java, json.dumps(value)))
    return record


def as_records(value, where):
    items = value if isinstance(value, list) else [value]
    return [check_record(r, '%s[%d]' % (where, i) if isinstance(value, list) else where)
            for i, r in enumerate(items)]


class Store:
    def __init__(self, data_path):
        self.data_path = data_path
        self.posted = []
        self.lock = threading.Lock()

    def file_records(self):
        try:
            with open(self.data_path, encoding='utf-8') as f:
                text = f.read()
        except FileNotFoundError:
            return []
        if not text.strip():
            return []
        try:
            value = json.loads(text)
        except ValueError as e:
            raise BadRecord('%s: not valid JSON: %s' % (self.data_path, e))
        if not isinstance(value, list):
            raise BadRecord('%s: must hold a JSON array of records' % self.data_path)
        return as_records(value, self.data_path)

    def all_records(self):
        records = self.file_records()
        with self.lock:
            return records + list(self.posted)

    def add(self, records):
        with self.lock:
            self.posted.extend(records)

    def clear(self):
        with self.lock:
            n = len(self.posted)
            self.posted.clear()
            return n


class Handler(BaseHTTPRequestHandler):
    server_version = 'callback-stand-in/1'
    store = None  # set in main()

    def log_message(self, fmt, *args):
        sys.stdout.write('%s %s\n' % (self.log_date_time_string(), fmt % args))
        sys.stdout.flush()

    def reply(self, status, value):
        body = (json.dumps(value, ensure_ascii=True) + '\n').encode('ascii')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def path_parts(self):
        return [unquote(p) for p in urlsplit(self.path).path.split('/') if p]

    def do_GET(self):
        parts = self.path_parts()
        try:
            if len(parts) == 2 and parts[0] == 'getAllCallBackByNumber':
                number = parts[1]
                self.reply(200, [r for r in self.store.all_records() if r.get('toUser') == number])
            elif parts == ['callbacks']:
                self.reply(200, self.store.all_records())
            else:
                self.reply(404, {'error': 'no such path: %s' % self.path})
        except BadRecord as e:
            self.reply(500, {'error': str(e)})

    do_HEAD = do_GET

    def do_POST(self):
        if self.path_parts() != ['callbacks']:
            return self.reply(404, {'error': 'no such path: %s' % self.path})
        length = int(self.headers.get('Content-Length') or 0)
        text = self.rfile.read(length).decode('utf-8', 'replace') if length else ''
        try:
            records = as_records(json.loads(text), 'POST /callbacks')
        except ValueError as e:  # BadRecord or bad JSON
            return self.reply(400, {'error': str(e)})
        self.store.add(records)
        self.reply(201, records)

    def do_DELETE(self):
        if self.path_parts() != ['callbacks']:
            return self.reply(404, {'error': 'no such path: %s' % self.path})
        self.reply(200, {'deleted': self.store.clear()})


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the callback service (not the real thing).')
    parser.add_argument('--host', default='127.0.0.1', help='address to listen on (127.0.0.1)')
    parser.add_argument('--port', type=int, default=8989, help='port to listen on (8989)')
    parser.add_argument('--data', default=DEFAULT_DATA,
                        help='JSON array of records, read on every request (stubs/callback/callbacks.json)')
    args = parser.parse_args()
    Handler.store = Store(os.path.abspath(args.data))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    print('callback stand-in on http://%s:%d, data file %s' % (args.host, args.port, Handler.store.data_path),
          flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
