-- Builds the word database asset (run in this folder):
-- rm -f cet_four_word_8.db ../assets/cet_four_word_8.7z && sqlite3 cet_four_word_8.db < cet_four_word_8.sql && 7z a ../assets/cet_four_word_8.7z cet_four_word_8.db && rm cet_four_word_8.db
CREATE TABLE cet_four_word (english text, symbol text, chinese text, letter text, isnewword text, zh text, sentence2 text);
CREATE TABLE cet4sentence (id integer, sentence text);
CREATE TABLE category (letter text, scope text);
CREATE TABLE dict (english text, chinese text, search_weight integer, cet4_rowid integer);
CREATE TABLE phrase (english text, chinese text);
CREATE TABLE cet4phrase (english text, phrase text);
CREATE TABLE englishtest (rightans integer, opt1 integer, opt2 integer, opt3 integer, opt4 integer, checkedid integer);
CREATE TEMP TABLE seed (english, symbol, chinese, en, zh);
INSERT INTO seed VALUES
('abandon','[əˈbændən]','vt. 放弃；抛弃','They had to <b>abandon</b> the car in the snow.','他们不得不把车丢弃在雪地里。'),
('ability','[əˈbɪləti]','n. 能力；才能','She has the <b>ability</b> to learn languages quickly.','她有很快学会语言的能力。'),
('absorb','[əbˈzɔːb]','vt. 吸收；使专心','Plants <b>absorb</b> water through their roots.','植物通过根吸收水分。'),
('accident','[ˈæksɪdənt]','n. 事故；意外','He was hurt in a car <b>accident</b> last year.','他去年在一次车祸中受了伤。'),
('achieve','[əˈtʃiːv]','vt. 达到；完成','You will <b>achieve</b> your goal if you work hard.','只要努力，你就会实现目标。'),
('adapt','[əˈdæpt]','v. 适应；改编','It took him a month to <b>adapt</b> to the new school.','他花了一个月才适应新学校。'),
('advantage','[ədˈvɑːntɪdʒ]','n. 优势；好处','Living in the city has many <b>advantages</b>.','住在城市里有很多好处。'),
('afford','[əˈfɔːd]','vt. 买得起；负担得起','We cannot <b>afford</b> a new house this year.','我们今年买不起新房子。'),
('balance','[ˈbæləns]','n. 平衡；余额 v. 使平衡','It is hard to keep a <b>balance</b> between work and rest.','在工作和休息之间保持平衡很难。'),
('bargain','[ˈbɑːɡən]','n. 便宜货 v. 讨价还价','This coat was a real <b>bargain</b>.','这件外套真便宜。'),
('barrier','[ˈbæriə]','n. 障碍；屏障','Language can be a <b>barrier</b> to communication.','语言可能成为交流的障碍。'),
('behavior','[bɪˈheɪvjə]','n. 行为；举止','The teacher praised his good <b>behavior</b>.','老师表扬了他的良好表现。'),
('benefit','[ˈbenɪfɪt]','n. 好处 v. 有益于','Regular exercise will <b>benefit</b> your health.','经常锻炼对你的健康有益。'),
('brief','[briːf]','adj. 简短的','He gave a <b>brief</b> speech at the meeting.','他在会上作了简短的讲话。'),
('budget','[ˈbʌdʒɪt]','n. 预算 v. 编预算','The project went over <b>budget</b>.','这个项目超出了预算。'),
('burden','[ˈbɜːdn]','n. 负担；重担','I do not want to be a <b>burden</b> to my parents.','我不想成为父母的负担。'),
('campaign','[kæmˈpeɪn]','n. 运动；战役','The school started a <b>campaign</b> to save water.','学校发起了一场节约用水的运动。'),
('capable','[ˈkeɪpəbl]','adj. 有能力的','She is <b>capable</b> of solving the problem alone.','她有能力独自解决这个问题。'),
('challenge','[ˈtʃælɪndʒ]','n. 挑战 vt. 向…挑战','Learning a new language is a great <b>challenge</b>.','学习一门新语言是很大的挑战。'),
('climate','[ˈklaɪmət]','n. 气候；风气','The <b>climate</b> here is mild all year round.','这里的气候一年四季都很温和。'),
('community','[kəˈmjuːnəti]','n. 社区；团体','He does volunteer work in the local <b>community</b>.','他在当地社区做志愿工作。'),
('confidence','[ˈkɒnfɪdəns]','n. 信心；信任','She answered the questions with <b>confidence</b>.','她满怀信心地回答了问题。'),
('contribute','[kənˈtrɪbjuːt]','v. 贡献；捐献；促成','Everyone can <b>contribute</b> to protecting the environment.','每个人都能为保护环境出一份力。'),
('curious','[ˈkjʊəriəs]','adj. 好奇的','Children are <b>curious</b> about everything.','孩子们对一切都充满好奇。'),
('damage','[ˈdæmɪdʒ]','n. 损害 vt. 损坏','The storm did great <b>damage</b> to the crops.','暴风雨对庄稼造成了很大损害。'),
('debate','[dɪˈbeɪt]','n. 辩论 v. 争论','We had a <b>debate</b> about school uniforms.','我们就校服问题进行了一场辩论。'),
('decline','[dɪˈklaɪn]','v. 下降；谢绝 n. 下降','The number of visitors began to <b>decline</b>.','游客人数开始下降。'),
('define','[dɪˈfaɪn]','vt. 定义；规定','It is hard to <b>define</b> what happiness is.','很难给幸福下定义。'),
('demand','[dɪˈmɑːnd]','n. 需求；要求 vt. 要求','There is a growing <b>demand</b> for clean energy.','对清洁能源的需求越来越大。'),
('despite','[dɪˈspaɪt]','prep. 尽管','<b>Despite</b> the rain, they went out for a walk.','尽管下雨，他们还是出去散步了。'),
('device','[dɪˈvaɪs]','n. 装置；设备','This small <b>device</b> can measure your heart rate.','这个小装置可以测量你的心率。'),
('distinguish','[dɪˈstɪŋɡwɪʃ]','v. 区分；辨别','Can you <b>distinguish</b> between the twins?','你能分辨出这对双胞胎吗？');
-- The seed is a sample of the full word table (row ids 1..3405): the rows the app reads first,
-- 1..16 (word of the day, in order) and the first 16 ids of PushStatsHelper.shuffledIds (spelling).
CREATE TEMP TABLE ids (id integer);
INSERT INTO ids VALUES (1),(2),(3),(4),(5),(6),(7),(8),(9),(10),(11),(12),(13),(14),(15),(16),
(31),(91),(512),(899),(902),(1005),(1159),(1181),(1331),(1515),(2060),(2167),(2290),(2501),(2589),(3201);
INSERT INTO cet_four_word (rowid, english, symbol, chinese, letter, isnewword)
SELECT i.id, s.english, s.symbol, s.chinese, upper(substr(s.english, 1, 1)), '0'
FROM (SELECT *, row_number() OVER (ORDER BY english) AS k FROM seed) s
JOIN (SELECT id, row_number() OVER (ORDER BY id) AS k FROM ids) i USING (k);
INSERT INTO cet4sentence SELECT w.rowid, json_array(json_object('en', s.en, 'zh', s.zh)) FROM cet_four_word w JOIN seed s USING (english);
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
