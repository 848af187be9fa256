#!/usr/bin/env python3
# Stand-in for the SDK's REST server (Conf.restEndpoint), in memory: python3 stubs/server.py [port, default 8080]
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlparse, parse_qsl

SPOTS = [{'latitude': 40.7831, 'longitude': -73.9712}, {'latitude': 40.7845, 'longitude': -73.9698},
         {'latitude': 40.7580, 'longitude': -73.9855}]
trips = {}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = dict(parse_qsl(url.query))
        if url.path == '/rest/trips':
            mine = sorted(trips.get(q.get('clientId'), []), key=lambda trip: trip['endTime'], reverse=True)
            start = int(q['page']) * int(q['quantity'])
            self.answer(mine[start:start + int(q['quantity'])])
        elif url.path == '/rest/parkingSpots':
            lat, lon, half = float(q['latitude']), float(q['longitude']), float(q['gridSize']) / 2
            self.answer([s for s in SPOTS if abs(s['latitude'] - lat) <= half and abs(s['longitude'] - lon) <= half][:int(q['limit'])])
        else:
            self.send_error(404)

    def do_POST(self):
        url = urlparse(self.path)
        trip = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        trips.setdefault(dict(parse_qsl(url.query)).get('clientId'), []).append(trip)
        self.answer(trip)

    def answer(self, details):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({'success': True, 'details': details}).encode())


HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
