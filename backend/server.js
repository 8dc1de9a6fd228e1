// Runs parse-server on PostgreSQL with the options in config.json, the file mail stand-in
// (stubs/parse-mail-adapter) as its email adapter, writing to config.json's mailFile (which the
// tests read, whichever checkout started this server), uploaded files under data/files, and
// /images/<rrggbb>.png: a solid-colour placeholder PNG for the catalogue's image URLs.
const path = require('path');
const fs = require('fs');
const zlib = require('zlib');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const FileMailAdapter = require('../stubs/parse-mail-adapter');

const { mailFile, ...config } = require('./config.json');
const dataDir = path.join(__dirname, 'data');
fs.mkdirSync(dataDir, { recursive: true });
process.chdir(dataDir); // the files adapter stores under ./files

function crc32(buf) {
  let c, crc = 0xffffffff;
  for (const b of buf) {
    c = (crc ^ b) & 0xff;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    crc = (crc >>> 8) ^ c;
  }
  return (crc ^ 0xffffffff) >>> 0;
}

function chunk(type, data) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  const body = Buffer.concat([Buffer.from(type), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(body));
  return Buffer.concat([len, body, crc]);
}

function solidPng(hex, size = 64) {
  const rgb = Buffer.from(hex, 'hex');
  const row = Buffer.concat([Buffer.from([0]), Buffer.concat(Array(size).fill(rgb))]);
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // colour type: RGB
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(size).fill(row)))),
    chunk('IEND', Buffer.alloc(0)),
  ]);
}

function images(req, res, next) {
  const m = /^\/images\/([0-9a-fA-F]{6})\.png$/.exec(req.path);
  if (!m) return next();
  res.set('Content-Type', 'image/png');
  res.send(solidPng(m[1]));
}

ParseServer.startApp({
  ...config,
  logsFolder: path.join(__dirname, 'logs'),
  filesAdapter: new FSFilesAdapter(),
  emailAdapter: FileMailAdapter({ file: mailFile }),
  middleware: images,
}).catch(e => {
  console.error(e);
  process.exit(1);
});
