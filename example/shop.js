// orders to ship
use shop
show collections
db.orders.find({status: "A", total: {$gt: 10}})
db["customers"].findOne({name: "Ann"})
db.getSiblingDB("admin").users.countDocuments({})
db.getCollection("orders").updateOne({_id: 1}, {$set: {status: "B"}}, {upsert: true})
SELECT * FROM orders WHERE status = 'A';
print(rs)
