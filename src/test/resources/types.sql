insert into user$ values (1, 'X');
insert into obj$ values (100, X'01', 1, 'TT', 13, 1), (101, X'02', 1, 'STUDENT', 13, 1),
  (102, X'03', 1, 'LOST', 13, 1), (103, X'04', 1, 'SHAPE', 13, 1), (104, X'05', 1, 'STR', 13, 1),
  (105, X'06', 1, 'BAD', 13, 1), (106, X'07', 1, 'BADSUPER', 13, 1), (107, X'08', 1, 'HIDDEN', 13, 1);
insert into type$ (toid, tvoid, attributes, methods, supertypes, supertoid, externtype, externname, helperclassname) values
  (X'01', X'A1', 2, 3, 0, null, 1, 'sqljtest.Person', 'PersonHelper'),
  (X'02', X'A2', 0, 0, 1, X'01', 1, 'sqljtest.sub.Student', null),
  (X'03', X'A3', 0, 0, 0, null, 1, 'sqljtest.Missing', null),
  (X'04', X'A4', 0, 0, 0, null, 1, 'sqljtest.Shape', null),
  (X'05', X'A4', 0, 0, 0, null, 1, 'java.lang.String', null),
  (X'06', X'A6', 0, 1, 0, null, 1, 'sqljtest.Person', null),
  (X'07', X'A7', 0, 0, 1, X'01', 1, 'sqljtest.Person', null),
  (X'08', X'A8', 0, 0, 0, null, 1, 'sqljtest.Person$Hidden', null);
insert into attribute$ (toid, name) values (X'01', 'NAME'), (X'01', 'AGE');
insert into method$ values (X'01', 1, 0, 0, 1, null), (X'01', 2, 0, 0, 0, 'count'),
  (X'01', 3, 256, 0, 1, null), (X'06', 1, 0, 0, 1, null);
insert into procedurejava$ values
  (100, 1, 'sqljtest.Person', 'create', '(Ljava/lang/String;)V', 'sqljtest.Person.Person(java.lang.String)', 0),
  (100, 2, 'sqljtest.Person', 'getCount', '()I', 'sqljtest.Person.count', 0),
  (100, 3, 'sqljtest.Person', 'withName', '(Ljava/lang/String;)V', 'sqljtest.Person.setName(java.lang.String)', 0),
  (105, 1, 'sqljtest.Person', 'rename', '(Ljava/lang/String;)V', 'sqljtest.Person.setName(java.lang.String)', 0);
insert into procedureinfo$ values (100, 1, 'CREATE', 128), (100, 2, 'GETCOUNT', 0),
  (100, 3, 'WITHNAME', 64), (105, 1, 'RENAME', 64);
