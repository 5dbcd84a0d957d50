-- Stand-in for the parking cloud (com.ellerix.cloudcenter): tables of orders, payments, month/VIP/stored-value cards, blacklist, inner vehicles, visitors and discounts.
CREATE TABLE IF NOT EXISTS order_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_num VARCHAR(32) NOT NULL,
  local_order_num VARCHAR(64),
  park_id BIGINT NOT NULL,
  park_code VARCHAR(32),
  plate_num VARCHAR(32),
  type INT,
  car_type INT,
  car_desc VARCHAR(64),
  service_status INT NOT NULL DEFAULT 1,
  enter_time BIGINT,
  exit_time BIGINT,
  switch_time BIGINT,
  enter_channel_id VARCHAR(64),
  exit_channel_id VARCHAR(64),
  odd_status INT,
  total_amount DECIMAL(10,2),
  paid_amount DECIMAL(10,2),
  discount_amount DECIMAL(10,2),
  UNIQUE KEY uk_order_info_num (order_num),
  KEY idx_order_info_plate (park_id, plate_num, service_status)
);
CREATE TABLE IF NOT EXISTS order_pay (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT,
  order_num VARCHAR(32) NOT NULL,
  trade_no VARCHAR(64),
  pay_status INT,
  pay_way INT,
  pay_channel INT,
  pay_aisle INT,
  pay_terminal VARCHAR(64),
  channel_id VARCHAR(64),
  total_price DECIMAL(10,2),
  paid_price DECIMAL(10,2),
  discount_price DECIMAL(10,2),
  pay_time BIGINT,
  last_pay_time BIGINT,
  pay_date DATETIME,
  is_sync INT,
  KEY idx_order_pay_num (order_num),
  KEY idx_order_pay_park (park_id, pay_time)
);
CREATE TABLE IF NOT EXISTS order_enex_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_num VARCHAR(32),
  park_id BIGINT,
  record_type INT,
  plate_num VARCHAR(32),
  type INT,
  car_type INT,
  channel_id VARCHAR(64),
  enter_no VARCHAR(64),
  exit_no VARCHAR(64),
  image VARCHAR(512),
  enter_time BIGINT
);
CREATE TABLE IF NOT EXISTS order_discount (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  trade_no VARCHAR(64) NOT NULL,
  discount_no VARCHAR(64) NOT NULL
);
CREATE TABLE IF NOT EXISTS discount_day (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  discount_no VARCHAR(64),
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS month_product (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  card_type INT
);
CREATE TABLE IF NOT EXISTS month_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  product_id BIGINT,
  plate_num VARCHAR(255) NOT NULL,
  region_id VARCHAR(255),
  card_owner VARCHAR(64),
  plot_count INT NOT NULL DEFAULT 1,
  card_status INT NOT NULL DEFAULT 1,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS vip_type (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  name VARCHAR(64),
  type INT NOT NULL DEFAULT 1,
  amount VARCHAR(16),
  billtypecode VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS vip_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  vip_id INT NOT NULL,
  type_id INT NOT NULL,
  plate_num VARCHAR(255) NOT NULL,
  phone VARCHAR(32),
  oper_type INT NOT NULL DEFAULT 1,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS blacklist (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate VARCHAR(32) NOT NULL,
  type INT NOT NULL DEFAULT 1,
  status INT NOT NULL DEFAULT 0,
  start_time DATETIME,
  end_time DATETIME
);
CREATE TABLE IF NOT EXISTS store_card (
  id INT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  balance DECIMAL(10,2) NOT NULL DEFAULT 0,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
CREATE TABLE IF NOT EXISTS store_card_plate (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  card_id INT NOT NULL,
  plate_num VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS vehicle_plate (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  status INT NOT NULL DEFAULT 1,
  start_time DATETIME,
  end_time DATETIME
);
CREATE TABLE IF NOT EXISTS park_visit (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  park_id BIGINT NOT NULL,
  plate_num VARCHAR(32) NOT NULL,
  start_time DATETIME NOT NULL,
  end_time DATETIME NOT NULL
);
