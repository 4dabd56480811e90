-- Stand-in for the database server's dictionary: the tables and columns that
-- SQLJTypeDesc reads, for H2 in MODE=Oracle. A type is described by inserting
-- its rows (see README.md).
create table user$ (user# number, name varchar2(128));
create table obj$ (obj# number, oid$ raw(16), owner# number, name varchar2(128),
  type# number, namespace number);
create table type$ (toid raw(16), tvoid raw(16), typecode number, attributes number,
  methods number, supertypes number, subtypes number, supertoid raw(16),
  externtype number, externname varchar2(4000), helperclassname varchar2(128),
  properties number);
create table attribute$ (toid raw(16), attr_toid raw(16), name varchar2(128),
  properties number, length number, precision# number, scale number,
  externname varchar2(4000));
create table method$ (toid raw(16), method# number, properties number, results number,
  parameters# number, externVarName varchar2(128));
create table procedurejava$ (obj# number, procedure# number, classname varchar2(4000),
  methodname varchar2(128), signature varchar2(4000), usersignature varchar2(4000),
  usersiglen number);
create table procedureinfo$ (obj# number, procedure# number, procedurename varchar2(128),
  properties number);
