-- Source of assets/dictionary.db, built on every build (see pom.xml).
-- The CREATE statements are exactly those that DatabaseHelper.buildTableSchemas expects;
-- sqlite_sequence is created by SQLite itself with the first AUTOINCREMENT table.
-- Lookup ids (wordtype, n_declension, a_declension, conjugation) are 1-based in enum order.
CREATE TABLE `android_metadata` (`locale` TEXT DEFAULT 'en_EN');
CREATE TABLE `config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`name` CHAR(30) NOT NULL,`value` CHAR(100) NOT NULL);
CREATE TABLE `wordtype` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`name` CHAR(100) NOT NULL);
CREATE TABLE `n_declension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`name` CHAR(20) NOT NULL UNIQUE);
CREATE TABLE `a_declension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`name` CHAR(20) NOT NULL UNIQUE);
CREATE TABLE `conjugation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`name` CHAR(20) NOT NULL UNIQUE);
CREATE TABLE `lection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`number` INTEGER NOT NULL);
CREATE TABLE `lection_translation` (`lid` INTEGER NOT NULL,`lang` CHAR(10) NOT NULL,`translation` CHAR(100) NOT NULL,PRIMARY KEY (`lid`, `lang`),FOREIGN KEY (`lid`) REFERENCES `lection` (`id`));
CREATE TABLE `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`lid` INTEGER NOT NULL,`number` INTEGER NOT NULL,FOREIGN KEY (`lid`) REFERENCES `lection` (`id`));
CREATE TABLE `category_translation` (`cid` INTEGER NOT NULL,`lang` CHAR(10) NOT NULL,`translation` CHAR(100) NOT NULL,PRIMARY KEY (`cid`, `lang`),FOREIGN KEY (`cid`) REFERENCES `category` (`id`));
CREATE TABLE `subcategory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`cid` INTEGER NOT NULL,`number` INTEGER NOT NULL,FOREIGN KEY (`cid`) REFERENCES `category` (`id`));
CREATE TABLE `subcategory_translation` (`scid` INTEGER NOT NULL,`lang` CHAR(10) NOT NULL,`translation` CHAR(100) NOT NULL,PRIMARY KEY (`scid`, `lang`),FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`));
CREATE TABLE `selected_subcategories` (`scid` INTEGER  NOT  NULL PRIMARY KEY,FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`));
CREATE TABLE `selected_words` (`wid` INTEGER NOT NULL PRIMARY KEY,FOREIGN KEY (`wid`) REFERENCES `word` (`id`));
CREATE TABLE `word` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`wtid` INTEGER NOT NULL,`latin` CHAR(100) NOT NULL,`display` CHAR(100),FOREIGN KEY (`wtid`) REFERENCES `wordtype` (`id`));
CREATE TABLE `word_translation` (`wid` INTEGER NOT NULL,`lang` CHAR(10) NOT NULL,`marked` CHAR(200) NOT NULL,`unmarked` CHAR(200) NOT NULL,PRIMARY KEY (`wid`, `lang`),FOREIGN KEY (`wid`) REFERENCES `word` (`id`));
CREATE TABLE `word_subcategory` (`scid` INTEGER NOT NULL,`wid` INTEGER NOT NULL,PRIMARY KEY (`scid`, `wid`),FOREIGN KEY (`wid`) REFERENCES `word` (`id`),FOREIGN KEY (`scid`) REFERENCES `subcategory` (`id`));
CREATE TABLE `noun_data` (`wid` INTEGER PRIMARY KEY NOT NULL,`gender` CHAR(1) NOT NULL,`genetive` CHAR(100) NOT NULL,`ndid` INTEGER NOT NULL,FOREIGN KEY (`wid`) REFERENCES `word` (`id`),FOREIGN KEY (`ndid`) REFERENCES `n_declension` (`id`));
CREATE TABLE `adjective_data` (`wid` INTEGER PRIMARY KEY NOT NULL,`genetive` CHAR(100) NOT NULL,`f` CHAR(100) NOT NULL,`n` CHAR(100) NOT NULL,`adid` INTEGER NOT NULL,FOREIGN KEY (`adid`) REFERENCES `a_declension` (`id`),FOREIGN KEY (`wid`) REFERENCES `word` (`id`));
CREATE TABLE `verb_data` (`wid` INTEGER PRIMARY KEY NOT NULL,`present` CHAR(30) NOT NULL,`perfect` CHAR(30) NOT NULL,`ppp` CHAR(30) NOT NULL,`vcid` INTEGER NOT NULL,FOREIGN KEY (`wid`) REFERENCES `word` (`id`),FOREIGN KEY (`vcid`) REFERENCES `conjugation` (`id`));
CREATE TABLE `current_statistic` (type INTEGER PRIMARY KEY,total INTEGER NOT NULL,right INTEGER NOT NULL);
CREATE TABLE `quotes` (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,    lang CHAR(10) NOT NULL,    translation TEXT NOT NULL,latin TEXT NOT NULL,author TEXT);
CREATE TABLE `conflicts` (shown_wid INTEGER NOT NULL,invis_wid INTEGER NOT NULL,FOREIGN KEY (shown_wid) REFERENCES word (id),FOREIGN KEY (invis_wid) REFERENCES word (id));
CREATE TABLE `recent_queries` (id INTEGER PRIMARY KEY AUTOINCREMENT,query CHAR(100) NOT NULL,timestamp DATETIME NOT NULL);

INSERT INTO config (name, value) VALUES ('locale', 'en'), ('db-version', '10');

INSERT INTO wordtype (id, name) VALUES (1, 'noun'), (2, 'verb'), (3, 'adjective'), (4, 'unknown');
INSERT INTO n_declension (id, name) VALUES (1, 'a'), (2, 'e'), (3, 'i'), (4, 'o'), (5, 'u'), (6, 'cons'), (7, 'mix'), (8, 'irreg');
INSERT INTO a_declension (id, name) VALUES (1, 'ao'), (2, 'third'), (3, 'irreg');
INSERT INTO conjugation (id, name) VALUES (1, 'a'), (2, 'e'), (3, 'i'), (4, 'cons'), (5, 'mix'), (6, 'irreg');

INSERT INTO lection (id, number) VALUES (1, 1), (2, 2);
INSERT INTO lection_translation (lid, lang, translation) VALUES (1, 'en', 'First words'), (2, 'en', 'More words');
INSERT INTO category (id, lid, number) VALUES (1, 1, 1), (2, 1, 2), (3, 2, 1), (4, 2, 2);
INSERT INTO category_translation (cid, lang, translation) VALUES
  (1, 'en', 'Nouns'), (2, 'en', 'Verbs'), (3, 'en', 'Adjectives'), (4, 'en', 'Irregular and small words');
INSERT INTO subcategory (id, cid, number) VALUES (1, 1, 1), (2, 1, 2), (3, 1, 3), (4, 2, 1), (5, 3, 1), (6, 4, 1);
INSERT INTO subcategory_translation (scid, lang, translation) VALUES
  (1, 'en', 'a- and o-declension'), (2, 'en', 'Consonant, i- and mixed declension'), (3, 'en', 'e- and u-declension'),
  (4, 'en', 'Verbs'), (5, 'en', 'Adjectives'), (6, 'en', 'Irregular verbs and particles');

INSERT INTO word (id, wtid, latin, display) VALUES
  (1, 1, 'rosa', 'rosa'), (2, 1, 'servus', 'servus'), (3, 1, 'templum', 'templum'), (4, 1, 'rex', 'rex'),
  (5, 1, 'urbs', 'urbs'), (6, 1, 'turris', 'turris'), (7, 1, 'res', 'res'), (8, 1, 'manus', 'manus'),
  (9, 1, 'oppidum', 'oppidum'),
  (10, 2, 'amare', 'amare'), (11, 2, 'monere', 'monere'), (12, 2, 'audire', 'audire'), (13, 2, 'mittere', 'mittere'),
  (14, 2, 'capere', 'capere'), (15, 2, 'esse', 'esse'), (16, 2, 'posse', 'posse'), (17, 2, 'ire', 'ire'),
  (18, 3, 'bonus', 'bonus'), (19, 3, 'acer', 'acer'), (20, 3, 'felix', 'felix'),
  (21, 4, 'et', 'et'), (22, 4, 'non', 'non');
INSERT INTO word_translation (wid, lang, marked, unmarked) VALUES
  (1, 'en', 'rose', ''), (2, 'en', 'slave', 'servant'), (3, 'en', 'temple', ''), (4, 'en', 'king', ''),
  (5, 'en', 'city', ''), (6, 'en', 'tower', ''), (7, 'en', 'thing', 'matter, affair'), (8, 'en', 'hand', 'band of men'),
  (9, 'en', 'town', 'city'),
  (10, 'en', 'to love', 'to like'), (11, 'en', 'to warn', 'to remind'), (12, 'en', 'to hear', 'to listen'),
  (13, 'en', 'to send', 'to let go'), (14, 'en', 'to take', 'to seize, to capture'), (15, 'en', 'to be', ''),
  (16, 'en', 'to be able', 'can'), (17, 'en', 'to go', ''),
  (18, 'en', 'good', ''), (19, 'en', 'sharp', 'fierce, keen'), (20, 'en', 'happy', 'lucky, fortunate'),
  (21, 'en', 'and', 'also, even'), (22, 'en', 'not', '');
INSERT INTO word_subcategory (scid, wid) VALUES
  (1, 1), (1, 2), (1, 3), (1, 9), (2, 4), (2, 5), (2, 6), (3, 7), (3, 8),
  (4, 10), (4, 11), (4, 12), (4, 13), (4, 14),
  (5, 18), (5, 19), (5, 20),
  (6, 15), (6, 16), (6, 17), (6, 21), (6, 22);
INSERT INTO noun_data (wid, gender, genetive, ndid) VALUES
  (1, 'f', 'rosae', 1), (2, 'm', 'servi', 4), (3, 'n', 'templi', 4), (4, 'm', 'regis', 6), (5, 'f', 'urbis', 7),
  (6, 'f', 'turris', 3), (7, 'f', 'rei', 2), (8, 'f', 'manus', 5), (9, 'n', 'oppidi', 4);
INSERT INTO verb_data (wid, present, perfect, ppp, vcid) VALUES
  (10, 'amo', 'amavi', 'amatum', 1), (11, 'moneo', 'monui', 'monitum', 2), (12, 'audio', 'audivi', 'auditum', 3),
  (13, 'mitto', 'misi', 'missum', 4), (14, 'capio', 'cepi', 'captum', 5), (15, 'sum', 'fui', '', 6),
  (16, 'possum', 'potui', '', 6), (17, 'eo', 'ii', 'itum', 6);
INSERT INTO adjective_data (wid, genetive, f, n, adid) VALUES
  (18, 'boni', 'bona', 'bonum', 1), (19, 'acris', 'acris', 'acre', 2), (20, 'felicis', 'felix', 'felix', 2);
-- "city" is right for both urbs and oppidum, so neither is offered as a wrong choice for the other.
INSERT INTO conflicts (shown_wid, invis_wid) VALUES (5, 9), (9, 5);

INSERT INTO quotes (lang, translation, latin, author) VALUES
  ('en', 'I came, I saw, I conquered.', 'Veni, vidi, vici.', 'Caesar'),
  ('en', 'Seize the day.', 'Carpe diem.', 'Horace'),
  ('en', 'To err is human.', 'Errare humanum est.', 'Seneca'),
  ('en', 'The die is cast.', 'Alea iacta est.', 'Caesar'),
  ('en', 'While we teach, we learn.', 'Docendo discimus.', 'Seneca');
