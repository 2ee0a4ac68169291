-- Database, user and tables that CheckVersion reads (see sicardb.properties).
CREATE DATABASE IF NOT EXISTS sicardb;
CREATE USER IF NOT EXISTS 'jalralio'@'localhost' IDENTIFIED BY 'jalralio';
GRANT ALL PRIVILEGES ON sicardb.* TO 'jalralio'@'localhost';
USE sicardb;

CREATE TABLE IF NOT EXISTS subversion (
    sub_id INT PRIMARY KEY,
    version VARCHAR(20) NOT NULL,
    fecha DATE NOT NULL
);
CREATE TABLE IF NOT EXISTS empresa (
    emp_id INT PRIMARY KEY,
    nombre VARCHAR(100) NOT NULL
);
-- One row per module file and update of a release (version is Main's release, yyMMdd).
CREATE TABLE IF NOT EXISTS updates (
    version VARCHAR(6) NOT NULL,
    name VARCHAR(100) NOT NULL,
    md5 CHAR(32) NOT NULL,
    updateNumber INT NOT NULL,
    PRIMARY KEY (version, name, updateNumber)
);

-- Release 160617 with no update pending.
INSERT IGNORE INTO subversion (sub_id, version, fecha) VALUES (1, '2.0', '2016-06-17');
INSERT IGNORE INTO empresa (emp_id, nombre) VALUES (1, 'JALRALIO');
