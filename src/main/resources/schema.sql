-- Data center tables, one per domain class that a called DAO reads or writes (columns: its key and the fields its statements use).
-- Idempotent. park_device is the cloud's device table, read by ParkDeviceDao and the cloudcenter stand-in.

CREATE TABLE IF NOT EXISTS park_device (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id INT NOT NULL,
  channel_id INT NOT NULL DEFAULT 0,
  device_no VARCHAR(64),
  serial_number VARCHAR(64),
  type INT,
  ip VARCHAR(64),
  port INT,
  is_master INT,
  status INT,
  end_updatetime DATETIME,
  access_token VARCHAR(255),
  KEY idx_park_device_park (park_id, device_no),
  KEY idx_park_device_serial (serial_number)
);

CREATE TABLE IF NOT EXISTS heartbeat (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  local_time BIGINT,
  server_time BIGINT,
  device_no VARCHAR(64),
  version_num VARCHAR(32),
  KEY idx_heartbeat_park (park_id, device_no)
);

CREATE TABLE IF NOT EXISTS heartbeat_offline (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  device_no VARCHAR(64),
  last_connection_time BIGINT,
  reconnect_time BIGINT,
  off_time BIGINT,
  KEY idx_heartbeat_offline_park (park_id, device_no)
);

CREATE TABLE IF NOT EXISTS park_freespace (
  park_id BIGINT PRIMARY KEY,
  free_space INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS p2c_enex (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  record_type INT,
  order_num VARCHAR(64),
  park_id BIGINT,
  plate_num VARCHAR(32),
  enter_time BIGINT,
  exit_time BIGINT,
  type INT,
  car_type INT,
  enter_no VARCHAR(64),
  exit_no VARCHAR(64),
  image VARCHAR(512),
  oper_account VARCHAR(64),
  channel_id VARCHAR(64),
  car_desc VARCHAR(255),
  car_brand VARCHAR(64),
  car_color VARCHAR(32),
  local_order_num VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  inout_event INT,
  inout_opening INT,
  trigger_type INT,
  plate_color VARCHAR(32),
  sham_flag INT,
  reliability INT,
  small_image VARCHAR(512),
  fee DOUBLE,
  KEY idx_p2c_enex_park (park_id, plate_num)
);

CREATE TABLE IF NOT EXISTS custom_innerpark (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id INT NOT NULL,
  vip_type_ids VARCHAR(255),
  outside_devices VARCHAR(1024),
  vip_area_devices VARCHAR(1024),
  inner_area_devices VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS park_remoteconfig (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  enex_type INT,
  key_name VARCHAR(64),
  remote_val INT
);

CREATE TABLE IF NOT EXISTS month_product (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  card_type INT
);

CREATE TABLE IF NOT EXISTS month_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  month_id BIGINT,
  product_id BIGINT,
  region_id VARCHAR(255),
  plate_num VARCHAR(255),
  card_owner VARCHAR(64),
  plot_count INT,
  card_opertype INT,
  start_time DATE,
  end_time DATE,
  cardstop_start DATE,
  cardstop_end DATE,
  cardstop_realyend DATE,
  oper_account VARCHAR(64),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS reconciliation (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  report_date DATE NOT NULL,
  local_count INT,
  local_price_total DECIMAL(12,2),
  local_price_paid DECIMAL(12,2),
  local_price_discount DECIMAL(12,2),
  local_actual_cash DECIMAL(12,2),
  local_redpack_ret DECIMAL(12,2),
  platform_count INT,
  platform_price_total DECIMAL(12,2),
  platform_price_paid DECIMAL(12,2),
  platform_price_discount DECIMAL(12,2),
  platform_actual_cash DECIMAL(12,2),
  platform_redpack_ret DECIMAL(12,2),
  result INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME,
  UNIQUE KEY uk_reconciliation (park_id, report_date)
);

CREATE TABLE IF NOT EXISTS reconciliation_info (
  id INT AUTO_INCREMENT PRIMARY KEY,
  report_date DATE NOT NULL,
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32),
  order_num VARCHAR(64),
  local_order_num VARCHAR(64),
  trade_no VARCHAR(64),
  local_price_total DECIMAL(12,2),
  local_price_paid DECIMAL(12,2),
  local_price_discount DECIMAL(12,2),
  local_actual_cash DECIMAL(12,2),
  local_redpack_ret DECIMAL(12,2),
  pay_channel INT,
  pay_way INT,
  pay_time INT,
  platform_price_total DECIMAL(12,2),
  platform_price_paid DECIMAL(12,2),
  platform_price_discount DECIMAL(12,2),
  platform_actual_cash DECIMAL(12,2),
  platform_redpack_ret DECIMAL(12,2),
  result INT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME,
  KEY idx_reconciliation_info_park (park_id, report_date)
);

CREATE TABLE IF NOT EXISTS biz_comparison (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  biz_type INT,
  comparison_code VARCHAR(64),
  user_id INT,
  channel_id BIGINT,
  device_no VARCHAR(64),
  plate_nums VARCHAR(255),
  result INT,
  remark VARCHAR(255),
  comparison_time DATETIME
);

CREATE TABLE IF NOT EXISTS biz_comparison_count (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  biz_type INT,
  comparison_code VARCHAR(64),
  user_id INT,
  channel_id BIGINT,
  device_no VARCHAR(64),
  platform_count INT,
  camera_count INT,
  result INT
);

CREATE TABLE IF NOT EXISTS channel_dualcamera (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  enex_type INT,
  channel_code VARCHAR(64),
  ms_type TINYINT(1),
  serial_number VARCHAR(64),
  parameter TEXT
);

CREATE TABLE IF NOT EXISTS remote_pay (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  order_num VARCHAR(64),
  trade_no VARCHAR(64),
  total_price DECIMAL(12,2),
  paid_price DECIMAL(12,2),
  discount_price DECIMAL(12,2),
  pay_channel INT,
  pay_way INT,
  pay_terminal VARCHAR(64),
  channel_id VARCHAR(64),
  pay_date DATETIME,
  pay_time BIGINT,
  pay_status INT,
  is_sync INT
);

CREATE TABLE IF NOT EXISTS remote_close (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  channel_id VARCHAR(64),
  device_no VARCHAR(64),
  close_time BIGINT,
  close_type INT
);
