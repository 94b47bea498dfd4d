-- Stand-in for the app's backend: the content database it serves (zipped as database.zip) and the
-- rows its JSON calls answer with (ad_unit, more_info, more_apps, update_menu).
-- Column order matters where the app reads SELECT * by index; every text column is non-NULL.
-- Images name the drawable ic_launcher, which the screens also use when no file is found.

CREATE TABLE main_category (
  main_id          INTEGER PRIMARY KEY,
  main_manual_id   INTEGER NOT NULL,
  main_title       TEXT NOT NULL DEFAULT '',
  main_description TEXT NOT NULL DEFAULT '',
  main_header      TEXT NOT NULL DEFAULT '',
  main_image       TEXT NOT NULL DEFAULT 'ic_launcher'
);

CREATE TABLE sub_category (
  sub_id          INTEGER PRIMARY KEY,
  sub_manual_id   INTEGER NOT NULL,
  main_id         INTEGER NOT NULL,
  sub_title       TEXT NOT NULL DEFAULT '',
  sub_description TEXT NOT NULL DEFAULT '',
  sub_header      TEXT NOT NULL DEFAULT '',
  sub_image       TEXT NOT NULL DEFAULT 'ic_launcher'
);

-- sub_id 1 marks the rows of a main category without sub categories.
CREATE TABLE final_data (
  final_id          INTEGER PRIMARY KEY,
  final_manual_id   INTEGER NOT NULL,
  main_id           INTEGER NOT NULL,
  sub_id            INTEGER NOT NULL,
  final_title       TEXT NOT NULL DEFAULT '',
  final_header      TEXT NOT NULL DEFAULT '',
  final_image       TEXT NOT NULL DEFAULT 'ic_launcher',
  final_description TEXT NOT NULL DEFAULT '',
  final_demo        TEXT NOT NULL DEFAULT '',
  final_extra       TEXT NOT NULL DEFAULT '',
  final_data        TEXT NOT NULL DEFAULT '',
  final_status      TEXT NOT NULL DEFAULT '',
  favorite          TEXT NOT NULL DEFAULT '0'
);

-- app_demo: icon URL (relative ones are served by the stand-in as icon/<app_id>.png);
-- app_image: the icon as Base64; app_link: package, URL or fb path; app_extra: action code 1..5.
CREATE TABLE more_apps (
  app_id          TEXT NOT NULL DEFAULT '',
  app_id_manual   TEXT NOT NULL DEFAULT '',
  app_title       TEXT NOT NULL DEFAULT '',
  app_demo        TEXT NOT NULL DEFAULT '',
  app_image       TEXT NOT NULL DEFAULT '',
  app_link        TEXT NOT NULL DEFAULT '',
  app_description TEXT NOT NULL DEFAULT '',
  app_extra       TEXT NOT NULL DEFAULT ''
);

CREATE TABLE ad_unit (
  ad_id INTEGER PRIMARY KEY,
  admob_status TEXT NOT NULL DEFAULT '0', fb_status TEXT NOT NULL DEFAULT '0',
  ads_click_count INTEGER NOT NULL DEFAULT 3,
  admob_app_id TEXT NOT NULL DEFAULT '', admob_banner TEXT NOT NULL DEFAULT '',
  admob_interstitial TEXT NOT NULL DEFAULT '', admob_native TEXT NOT NULL DEFAULT '',
  admob_reward TEXT NOT NULL DEFAULT '',
  fb_banner TEXT NOT NULL DEFAULT '', fb_interstitial TEXT NOT NULL DEFAULT '',
  fb_native TEXT NOT NULL DEFAULT '', fb_reward TEXT NOT NULL DEFAULT '',
  admob_app_open TEXT NOT NULL DEFAULT '', admob_rewarded_interstitial TEXT NOT NULL DEFAULT '',
  startapp_status TEXT NOT NULL DEFAULT '0', startapp_ads_id TEXT NOT NULL DEFAULT '',
  ironsource_status TEXT NOT NULL DEFAULT '0', ironsource_ads_id TEXT NOT NULL DEFAULT '',
  unity_status TEXT NOT NULL DEFAULT '0', unity_ads_id TEXT NOT NULL DEFAULT '',
  force_update TEXT NOT NULL DEFAULT '0',
  extra_1 TEXT NOT NULL DEFAULT '', extra_2 TEXT NOT NULL DEFAULT '',
  extra_3 TEXT NOT NULL DEFAULT '0', extra_4 TEXT NOT NULL DEFAULT '',
  extra_5 TEXT NOT NULL DEFAULT '', extra_6 TEXT NOT NULL DEFAULT '',
  extra_7 TEXT NOT NULL DEFAULT '', extra_8 TEXT NOT NULL DEFAULT '',
  extra_9 TEXT NOT NULL DEFAULT '', extra_10 TEXT NOT NULL DEFAULT ''
);

CREATE TABLE more_info (
  info_id INTEGER PRIMARY KEY,
  developer_name TEXT NOT NULL DEFAULT '', developer_status TEXT NOT NULL DEFAULT '0',
  welcome_message TEXT NOT NULL DEFAULT '', info_extra TEXT NOT NULL DEFAULT '',
  info_demo TEXT NOT NULL DEFAULT '', ads_app_name TEXT NOT NULL DEFAULT '',
  ads_app_link TEXT NOT NULL DEFAULT '', ads_app_description TEXT NOT NULL DEFAULT '',
  ads_app_extra TEXT NOT NULL DEFAULT ''
);

CREATE TABLE update_menu (
  version_id INTEGER PRIMARY KEY,
  db_version_name TEXT NOT NULL DEFAULT '1'
);

INSERT INTO main_category VALUES
  (1, 1, 'Contract Basics', 'How agreements are made and enforced.', 'Contracts', 'ic_launcher'),
  (2, 2, 'Property Terms', 'Words used for land and buildings.', '', 'ic_launcher'),
  (3, 3, 'Court Procedure', 'The steps of a civil case.', 'Procedure', 'ic_launcher');

INSERT INTO sub_category VALUES
  (2, 1, 1, 'Formation', 'Offer, acceptance and consideration.', 'Making a contract', 'ic_launcher'),
  (3, 2, 1, 'Remedies', 'What a court can order after a breach.', '', 'ic_launcher');

INSERT INTO final_data VALUES
  (1, 1, 1, 2, 'Offer', 'Formation', 'ic_launcher', 'An offer is a clear promise to be bound on stated terms once the other side accepts.', 'A price quote that names quantity and delivery date.', 'See also: Acceptance', 'An offer is a clear promise to be bound on stated terms once the other side accepts.', '', '0'),
  (2, 2, 1, 2, 'Acceptance', '', 'ic_launcher', 'Acceptance is an unqualified agreement to all the terms of an offer.', 'Signing and returning the quote unchanged.', 'See also: Offer', 'Acceptance is an unqualified agreement to all the terms of an offer.', '', '0'),
  (3, 3, 1, 2, 'Consideration', '', 'ic_launcher', 'Consideration is the value each party gives in exchange for the promise of the other.', 'Payment in return for goods.', '', 'Consideration is the value each party gives in exchange for the promise of the other.', '', '0'),
  (4, 1, 1, 3, 'Damages', 'Remedies', 'ic_launcher', 'Damages are money paid to put the injured party where the contract would have put them.', 'The extra cost of buying the goods elsewhere.', 'See also: Specific performance', 'Damages are money paid to put the injured party where the contract would have put them.', '', '0'),
  (5, 2, 1, 3, 'Specific performance', '', 'ic_launcher', 'Specific performance is an order to carry out the contract itself, used when money is not enough.', 'A sale of a unique painting.', '', 'Specific performance is an order to carry out the contract itself, used when money is not enough.', '', '0'),
  (6, 1, 2, 1, 'Easement', 'Rights over land', 'ic_launcher', 'An easement is a right to use the land of another for a limited purpose.', 'A right of way over a neighbour''s drive.', '', 'An easement is a right to use the land of another for a limited purpose.', '', '0'),
  (7, 2, 2, 1, 'Freehold', '', 'ic_launcher', 'A freehold is ownership of land without limit of time.', 'Owning a house and the ground under it.', 'See also: Leasehold', 'A freehold is ownership of land without limit of time.', '', '0'),
  (8, 3, 2, 1, 'Leasehold', '', 'ic_launcher', 'A leasehold is the right to hold land for a fixed term under a lease.', 'A flat let for 99 years.', 'See also: Freehold', 'A leasehold is the right to hold land for a fixed term under a lease.', '', '0'),
  (9, 4, 2, 1, 'Mortgage', '', 'ic_launcher', 'A mortgage gives a lender security over land for a loan.', 'A bank loan secured on a home.', '', 'A mortgage gives a lender security over land for a loan.', '', '0'),
  (10, 1, 3, 1, 'Pleadings', 'Starting a case', 'ic_launcher', 'Pleadings are the written statements in which each party sets out its case.', 'The claim form and the defence.', '', 'Pleadings are the written statements in which each party sets out its case.', '', '0'),
  (11, 2, 3, 1, 'Disclosure', '', 'ic_launcher', 'Disclosure is the stage at which parties show each other the documents they rely on.', 'Sharing emails about the dispute.', '', 'Disclosure is the stage at which parties show each other the documents they rely on.', '', '0'),
  (12, 3, 3, 1, 'Appeal', 'After judgment', 'ic_launcher', 'An appeal asks a higher court to review the decision of a lower one.', 'Challenging a ruling on a point of law.', '', 'An appeal asks a higher court to review the decision of a lower one.', '', '0'),
  (13, 4, 3, 1, 'Limitation period', '', 'ic_launcher', 'A limitation period is the time within which a claim must be brought.', 'Six years for many contract claims.', '', 'A limitation period is the time within which a claim must be brought.', '', '0');

INSERT INTO more_apps VALUES
  ('1', '1', 'Law Quiz', 'icon/1.png', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQqzXCihiGlgQAlgM3QYr963wAAAAASUVORK5CYII=', 'com.example.lawquiz', 'Test your knowledge of legal terms.', '2'),
  ('2', '2', 'Legal Glossary Web', 'icon/2.png', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMQTT2AFTEMLQkAgcpOgbqvsccAAAAASUVORK5CYII=', 'https://example.com/legal-glossary', 'A glossary of legal words in your browser.', '3'),
  ('3', '3', 'Court Dates', 'icon/3.png', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4pqGBFTEMLQkAT91FgcmWcpUAAAAASUVORK5CYII=', 'com.example.courtdates', 'Track hearings and deadlines.', '5'),
  ('4', '4', 'Example Studio Page', 'icon/4.png', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQqzXCihiGlgQAlgM3QYr963wAAAAASUVORK5CYII=', 'page/100000000000001', 'News from the developer.', '4'),
  ('5', '5', 'More from Example Studio', 'icon/5.png', 'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMQTT2AFTEMLQkAgcpOgbqvsccAAAAASUVORK5CYII=', 'com.example.studio', 'All apps by the same developer.', '1');

INSERT INTO ad_unit (ad_id, admob_status, fb_status, ads_click_count, admob_app_id, admob_banner,
  admob_interstitial, admob_native, admob_reward, fb_banner, fb_interstitial, fb_native, fb_reward,
  admob_app_open, admob_rewarded_interstitial, startapp_status, startapp_ads_id, ironsource_status,
  ironsource_ads_id, unity_status, unity_ads_id, force_update, extra_1, extra_3) VALUES
  (1, '1', '1', 3, 'admob-app-1', 'admob-banner-1', 'admob-interstitial-1', 'admob-native-1',
   'admob-reward-1', 'fb-banner-1', 'fb-interstitial-1', 'fb-native-1', '0', 'admob-app-open-1',
   'admob-rewarded-interstitial-1', '1', '200000001', '1', 'ironsource-app-1', '1', '1000001', '1',
   'Welcome to Law Reference. New terms are added with every database update.', '0');

INSERT INTO more_info VALUES
  (1, 'Example Studio', '1', 'Welcome to Law Reference.', '', '', 'Law Quiz', 'com.example.lawquiz',
   'Test your knowledge of legal terms.', 'page/100000000000001');

INSERT INTO update_menu VALUES (1, '1');
