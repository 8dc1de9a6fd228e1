// Stand-in for an outside mail service: a parse-server email adapter that, instead of sending,
// appends each mail (to, subject, text) to the file it is given (backend/config.json's mailFile).
// parse-server sends its password-reset and verification mails through sendMail.
const fs = require('fs');
const path = require('path');

function FileMailAdapter({ file }) {
  fs.mkdirSync(path.dirname(file), { recursive: true });
  return {
    sendMail({ to, subject, text }) {
      const entry = `--- ${new Date().toISOString()}\nTo: ${to}\nSubject: ${subject}\n\n${text}\n\n`;
      return fs.promises.appendFile(file, entry);
    },
  };
}

module.exports = FileMailAdapter;
