-- Builds the word database asset (run in this folder):
-- rm -f cet_four_word_8.db ../assets/cet_four_word_8.7z && sqlite3 cet_four_word_8.db < cet_four_word_8.sql && 7z a ../assets/cet_four_word_8.7z cet_four_word_8.db && rm cet_four_word_8.db
CREATE TABLE cet_four_word (english text, symbol text, chinese text, letter text, isnewword text, zh text, sentence2 text);
CREATE TABLE cet4sentence (id integer, sentence text);
CREATE TABLE category (letter text, scope text);
CREATE TABLE dict (english text, chinese text, search_weight integer, cet4_rowid integer);
CREATE TABLE phrase (english text, chinese text);
CREATE TABLE cet4phrase (english text, phrase text);
CREATE TABLE englishtest (rightans integer, opt1 integer, opt2 integer, opt3 integer, opt4 integer, checkedid integer);
-- The book: cet_four_word.tsv, one word a line (english, symbol, Chinese, an example sentence with
-- the word in <b></b>, its Chinese), in alphabetical order; row ids 1..3405 follow that order.
CREATE TABLE book (english text, symbol text, chinese text, en text, zh text);
.mode tabs
.import cet_four_word.tsv book
INSERT INTO cet_four_word (rowid, english, symbol, chinese, letter, isnewword)
SELECT row_number() OVER (ORDER BY english), english, symbol, chinese, upper(substr(english, 1, 1)), '0' FROM book;
INSERT INTO cet4sentence SELECT w.rowid, CASE WHEN b.en = '' THEN '[]' ELSE json_array(json_object('en', b.en, 'zh', b.zh)) END
FROM cet_four_word w JOIN book b USING (english);
DROP TABLE book;
INSERT INTO category SELECT letter, min(english) || ' - ' || max(english) FROM cet_four_word GROUP BY letter;
INSERT INTO dict SELECT english, chinese, 1, rowid FROM cet_four_word;
INSERT INTO cet4phrase VALUES
('abandon','[{"en":"abandon oneself to","zh":"沉溺于"},{"en":"with abandon","zh":"放任地；无拘束地"}]'),
('ability','[{"en":"to the best of one''s ability","zh":"尽最大努力"}]'),
('absorb','[{"en":"be absorbed in","zh":"专心于；全神贯注于"}]'),
('damage','[{"en":"do damage to","zh":"对……造成损害"}]');
-- Four options per word: the word itself at position k%4 (k = its place in the table) and three
-- other words.
WITH w AS (SELECT rowid AS id, row_number() OVER (ORDER BY rowid) AS k FROM cet_four_word),
o AS (SELECT w.id AS r, w.k % 4 AS p, a.id AS a, b.id AS b, c.id AS c FROM w, (SELECT count(*) AS n FROM w)
 JOIN w a ON a.k = (w.k + 4) % n + 1 JOIN w b ON b.k = (w.k + 11) % n + 1 JOIN w c ON c.k = (w.k + 19) % n + 1)
INSERT INTO englishtest (rightans, opt1, opt2, opt3, opt4)
SELECT r, CASE WHEN p = 0 THEN r ELSE a END, CASE p WHEN 1 THEN r WHEN 0 THEN a ELSE b END,
 CASE p WHEN 2 THEN r WHEN 3 THEN c ELSE b END, CASE WHEN p = 3 THEN r ELSE c END FROM o;
