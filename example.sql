-- Example data: the cloud's rows for two parks. Load it after the program has created its tables:
--   mariadb datacenter < example.sql
-- P001 (id 1001): device-to-cloud (data_collection 1), an entry and an exit channel, each with a camera
--   (serial numbers SN-IN-01 and SN-OUT-01; they connect at /websocket/P001_SN-IN-01 and /websocket/P001_SN-OUT-01).
-- P002 (id 1002): a park with a local controller (data_collection 2), signing with the key 'p002-key'.
REPLACE INTO park (id, park_code, park_name, `key`, total_park) VALUES
  (1001, 'P001', 'Example park', 'p001-key', 100),
  (1002, 'P002', 'Example controller park', 'p002-key', 100);
REPLACE INTO park_config (park_id, data_collection, ledcard_type, tts_type) VALUES (1001, 1, 1, 1), (1002, 2, 1, 1);
REPLACE INTO park_inoutdevice (id, park_id, inandout_code, inandout_name, inandout_type, is_master, is_fee, is_allow_tempcarrun) VALUES
  (2001, 1001, 'C-IN', 'Entry', 1, 1, 0, 1),
  (2002, 1001, 'C-OUT', 'Exit', 2, 1, 1, 1),
  (2003, 1002, 'C2-IN', 'Entry', 1, 1, 0, 1),
  (2004, 1002, 'C2-OUT', 'Exit', 2, 1, 1, 1);
REPLACE INTO park_device (id, park_id, channel_id, device_no, serial_number, type, is_master, status) VALUES
  (3001, 1001, 2001, 'D-IN-01', 'SN-IN-01', 1, 1, 1),
  (3002, 1001, 2002, 'D-OUT-01', 'SN-OUT-01', 1, 1, 1);
REPLACE INTO park_freespace (park_id, free_space) VALUES (1001, 100), (1002, 100);
REPLACE INTO ledsound_config (park_id) VALUES (1001), (1002);
REPLACE INTO led (park_id, display_type, content, led_color) VALUES
  (1001, 1, '欢迎光临', 'green'), (1001, 2, '一路顺风', 'green'),
  (1001, 3, '{4} 欢迎光临', 'green'), (1001, 4, '{4} 一路顺风', 'green');
REPLACE INTO sound (park_id, sound_type, content) VALUES
  (1001, 1, '{4} 欢迎回家'), (1001, 2, '{4} 欢迎光临'), (1001, 3, '欢迎光临'), (1001, 4, '临时车禁止通行'),
  (1001, 5, '黑名单车辆'), (1001, 6, '车位已满'), (1001, 7, '车位已占用'), (1001, 8, '{4} 一路顺风'),
  (1001, 9, '{4} 一路顺风'), (1001, 10, '一路顺风'), (1001, 11, '请缴费'), (1001, 12, '无入场记录'),
  (1001, 13, '支付成功 一路顺风');
