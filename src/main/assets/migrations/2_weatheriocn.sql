CREATE TABLE weatheriocn (Id INTEGER PRIMARY KEY AUTOINCREMENT, weathercode INTEGER, day TEXT, night TEXT, daybg TEXT, nightbg TEXT);
INSERT INTO weatheriocn (weathercode, day, night, daybg, nightbg) VALUES
 (0, 'weather00', 'weather00n', 'bg00', 'bg00n'),
 (1, 'weather01', 'weather01n', 'bg01', 'bg01n'),
 (2, 'weather02', 'weather02', 'bg02', 'bg02'),
 (3, 'weather03', 'weather03', 'bg03', 'bg03'),
 (4, 'weather04', 'weather04', 'bg04', 'bg04'),
 (7, 'weather07', 'weather07', 'bg08', 'bg08n'),
 (8, 'weather08', 'weather08', 'bg08', 'bg08n'),
 (13, 'weather13', 'weather13', 'bg13', 'bg13'),
 (18, 'weather18', 'weather18', 'bg18', 'bg18'),
 (20, 'weather20', 'weather20', 'bg20', 'bg20');
