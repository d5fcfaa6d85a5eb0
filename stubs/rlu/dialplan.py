#!/usr/bin/env python3
# A stand-in for the dialplan page of an RLU server, used to run and test the program here; it is
# not the RLU. At sign-in the program reads http://<virtual ip>:8080/dialplan with
# `w3m -dump ... | grep eth1` to find the RLU's eth1 address, where it then reaches the RLU's switch
# database. The RLU here is this machine at the address the stand-in serves on, so the page lists
# that address, the one each request arrived at, as the RLU's eth1. It lists no licence.
#
#   python3 stubs/rlu/dialplan.py [--host 127.0.0.2] [--port 8080]

import argparse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class dialplan(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/dialplan":
            self.send_error(404)
            return
        body = ("Interfaces\neth1: %s\n" % self.connection.getsockname()[0]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--host", default="127.0.0.2")
    parser.add_argument("--port", type=int, default=8080)
    args = parser.parse_args()
    ThreadingHTTPServer((args.host, args.port), dialplan).serve_forever()
