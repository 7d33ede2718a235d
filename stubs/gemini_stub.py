#!/usr/bin/env python3
"""Stand-in for Google's Gemini generateContent service, for running the chat client here.

It is not Gemini: it answers POST /v1beta/models/<model>:generateContent on 127.0.0.1 with a short
Markdown text computed from the request (the prompt quoted, and each inline image with its MIME
type and decoded size). A missing or blank key, or a body that is not a generateContent request,
gets a 400 with Gemini's error body.

Usage: python3 stubs/gemini_stub.py [port]   (default port 8765)
"""
import base64
import binascii
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PATH = re.compile(r"^/v1beta/models/([^/:]+):generateContent$")


def parse_parts(body):
    """Returns (texts, images) of a generateContent body, or raises ValueError."""
    request = json.loads(body)
    texts, images = [], []
    for content in request["contents"]:
        for part in content["parts"]:
            if part.get("text") is not None:
                texts.append(str(part["text"]))
            elif part.get("inlineData") is not None:
                data = part["inlineData"]
                images.append((str(data["mimeType"]), len(base64.b64decode(data["data"], validate=True))))
            else:
                raise ValueError("a part holds neither text nor inlineData")
    return texts, images


def answer(model, texts, images):
    lines = [f"**{model}** (stand-in) received your prompt:", ""]
    lines += [f"> {line}" for line in "\n".join(texts).splitlines() or [""]]
    if images:
        lines += ["", f"and {len(images)} image(s):", ""]
        lines += [f"{i}. {mime}, {size} bytes" for i, (mime, size) in enumerate(images, 1)]
    return "\n".join(lines)


class Handler(BaseHTTPRequestHandler):
    def send_json(self, code, payload):
        body = json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_error_body(self, code, status, message):
        self.send_json(code, {"error": {"code": code, "message": message, "status": status}})

    def do_POST(self):
        url = urlsplit(self.path)
        match = PATH.match(url.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not match:
            return self.send_error_body(404, "NOT_FOUND", f"No such method: {url.path}")
        key = parse_qs(url.query).get("key", [""])[0]
        if not key.strip():
            return self.send_error_body(400, "INVALID_ARGUMENT", "API key not valid. Please pass a valid API key.")
        try:
            texts, images = parse_parts(body)
        except (ValueError, KeyError, TypeError, binascii.Error) as e:
            return self.send_error_body(400, "INVALID_ARGUMENT", f"Invalid generateContent request: {e}")
        text = answer(match.group(1), texts, images)
        self.send_json(200, {"candidates": [{"content": {"role": "model", "parts": [{"text": text}]},
                                              "finishReason": "STOP"}]})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"Gemini stand-in listening on http://127.0.0.1:{port}", flush=True)
    server.serve_forever()
